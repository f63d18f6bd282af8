/*
 * Runs download tasks on the IntentService worker thread and reports them through status-bar
 * notifications. onHandleIntent reads a task message from the intent and adds it once to the
 * static queue a, which all instances and the static helpers share. It may show a progress
 * notification first, then hands the message to b together with the callback e. The progress
 * method draws an ongoing notification, access$4200 posts one for a result code, and access$4800
 * decides what to show or open for a task's file path. The static a(Context) drains the queue,
 * passing flagged tasks on and re-queuing the rest.
 */
package cn.jpush.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.util.ac;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadService extends IntentService {

	/**
	 * Tasks known to the service, shared by every instance and the static methods. It is a
	 * concurrent queue, so the worker thread and other callers can poll and offer without locking.
	 */
	public static ConcurrentLinkedQueue<cn.jpush.android.data.c> a;
	/**
	 * Created by the first onCreate in the process and then handed to every b built in
	 * onHandleIntent.
	 */
	private static Bundle b_3;

	/**
	 * Message of the intent being handled now; each call to onHandleIntent overwrites it.
	 */
	cn.jpush.android.data.c d;
	Handler n = new f(this);
	/**
	 * Handler built in onCreate; onHandleIntent sends it message 0 when the storage state check
	 * fails.
	 */
	private g e_2;
	NotificationManager c;
	/**
	 * Builder for the ongoing progress notification on API 11 and later. It is created on the
	 * first progress update and reused, so later updates change the same notification.
	 */
	private Notification.Builder g;
	/**
	 * Pre-API-11 counterpart of g, likewise created once and then updated in place.
	 */
	Notification f_2;
	/**
	 * Custom progress layout, inflated once when m_2 names a layout.
	 */
	private RemoteViews h;
	/**
	 * View ids inside that layout, filled by the lookup in onCreate: i_2 holds the title text, j
	 * the progress bar, k the icon image and l the percentage text.
	 */
	private Integer i_2 = 0, j = 0, k = 0, l = 0;
	/**
	 * Layout resource id for h; a value of 0 or less makes the progress method fall back to the
	 * standard title and text.
	 */
	private Integer m_2 = 0;

	public DownloadService() {
		// Names the worker thread. z is already filled here because the static initializer runs
		// before any constructor.
		super(z[0]);
	}

	/**
	 * Posts the notification for a finished task. If the task passes a() and exit is false,
	 * tapping the notification broadcasts the message to PushReceiver, and t records which of two
	 * states c() reported. Otherwise the intent comes from util.b.a. If m.a returns no
	 * notification, the failure is logged and nothing is posted.
	 */
	final void a(cn.jpush.android.data.c msgPush, boolean exit) {
		Intent intentTemp = null;
		boolean isPause = false;
		// read before the message is changed below
		boolean currentState = msgPush.c();
		if (msgPush.a() && !exit) {
			isPause = true;
			intentTemp = new Intent();
			intentTemp.putExtra(z[6], msgPush);
			intentTemp.setClass(getApplicationContext(), PushReceiver.class);
			intentTemp.setAction(z[20]);
			msgPush.t = !msgPush.c() ? z[19] : z[18];
		} else {
			intentTemp = cn.jpush.android.util.b.a(getApplicationContext(), msgPush, false);
		}
		int notifyId = cn.jpush.android.api.m.a(msgPush, 0);
		Notification nt = cn.jpush.android.api.m.a(getApplicationContext(), notifyId, intentTemp, msgPush, currentState, isPause);
		if (nt == null) {
			ac.e();
			return;
		}

		c.notify(notifyId, nt);
	}

	/*
	 * Hands every queued task with the w flag set to ServiceInterface and puts the others back in the queue.
	 */
	public static void a(Context ctx) {
		new StringBuilder(z[1]).append(a.size());
		ac.b();
		// Kept tasks are collected first and re-offered only after the queue is empty, so the poll
		// loop cannot pick them up again. Their relative order is preserved.
		ArrayList<cn.jpush.android.data.c> list = new ArrayList<cn.jpush.android.data.c>();
		while (true) {
			cn.jpush.android.data.c cached = DownloadService.a.poll();
			if (cached != null) {
				if (!cached.w) {
					ac.a();
					list.add(cached);
				} else {
					new StringBuilder(z[2]).append(cached.c);
					ac.b();
					ServiceInterface.a(ctx, cached);
				}
			} else break;
		}
		for (cn.jpush.android.data.c msgPush : list) {
			a.offer(msgPush);
		}
	}

	/**
	 * True while any task is queued, including tasks re-queued by a(Context).
	 */
	public static boolean a() {
		return a.size() > 0;
	}

	/**
	 * Posts a notification for a result code under notifyId. Codes 0 and anything outside 1 to 3
	 * post nothing. Code 1 uses text z[8] with flags 2; codes 2 and 3 use z[9] and z[7], both with
	 * flags 4. Messages that pass e() are skipped for every code.
	 */
	static void access$4200(DownloadService service, int notifyId, cn.jpush.android.data.c msgPush, int result) {
		int flags = 2;
		if (result != 0) {
			if (!msgPush.e()) {
				String text;
				if (2 != result) {
					if (3 != result) {
						if (1 != result) {
							return;
						}
						text = z[8];
					} else {
						text = z[7];
						flags = 4;
					}
				} else {
					text = z[9];
					flags = 4;
				}
				String title = msgPush.s_2;
				Intent intent = new Intent();
				// When b.a accepts the code, tapping re-sends the message to this service with z
				// set to -1; otherwise the pending intent wraps an empty Intent. Because notifyId
				// is the request code and FLAG_UPDATE_CURRENT is set, a later call for the same id
				// replaces these extras.
				if (b.a(result)) {
					intent.setClass(service.getApplicationContext(), DownloadService.class);
					msgPush.z = -1;
					intent.putExtra(z[6], msgPush);
				}
				PendingIntent pendingService = PendingIntent.getService(service, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				Notification notification;
				// Before API 11 the notification is filled field by field and m.a sets its text
				// and intent; later versions use Notification.Builder instead.
				if (Build.VERSION.SDK_INT < 11) {
					notification = new Notification();
					notification.icon = android.R.drawable.stat_sys_download_done;
					notification.when = System.currentTimeMillis();
					notification.flags = flags;
					cn.jpush.android.api.m.a(notification, service.getApplicationContext(), title, text, pendingService);
				} else {
					notification = new Notification.Builder(service.getApplicationContext())
							.setContentTitle(title)
							.setContentText(text)
							.setContentIntent(pendingService)
							.setWhen(System.currentTimeMillis())
							.setSmallIcon(android.R.drawable.stat_sys_download_done)
							.getNotification();
					notification.flags = flags;
				}
				service.c.notify(notifyId, notification);
			}
			return;
		}
	}

	static void access$4800(DownloadService service, cn.jpush.android.data.c msgPush) {
		PackageInfo info = null;
		if (!msgPush.e()) {
			String path;
			if (!msgPush.a()) {
				if (!msgPush.b()) {
					path = "";
				} else {
					path = ((cn.jpush.android.data.s) msgPush).I;
				}
			} else {
				path = ((cn.jpush.android.data.i) msgPush).P;
			}
			// The else branch handles an a() message with a non-empty path. A b() message with a
			// path only gets its notification, and every other case logs the path.
			if (!msgPush.a() || TextUtils.isEmpty(path)) {
				if (msgPush.b() && !TextUtils.isEmpty(path)) {
					service.a(msgPush, false);
					return;
				}
				new StringBuilder(z[4]).append(path);
				ac.b();
			} else {
				cn.jpush.android.data.i download = (cn.jpush.android.data.i) msgPush;
				String label = !download.I ? z[3] : download.E;
				try {
					info = service.getPackageManager().getPackageArchiveInfo(path, 16384);
				} catch (Exception e) {
					ac.h();
				}
				String packageName;
				// If the archive read fails, info stays null and the package name becomes empty.
				if (info == null) {
					packageName = "";
				} else {
					packageName = info.packageName;
				}
				// An empty package name falls back to the message's field a when that field is
				// set. For example, info null with a set passes a.
				cn.jpush.android.data.b.a(service, msgPush,
						TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(download.a) ? download.a : packageName,
						label);
				// When f.a rejects G and H, N requests the notification and O requests util.b.e on
				// the path, either or both; with neither set, only a log entry remains. When f.a
				// accepts, the notification is posted with exit true, so its intent comes from
				// util.b.a rather than PushReceiver.
				if (!cn.jpush.android.helpers.f.a(download.G, download.H, service.getApplicationContext())) {
					if (download.N) {
						service.a(msgPush, false);
					}
					if (download.O) {
						cn.jpush.android.util.b.e(service.getApplicationContext(), path);
					}
					if (!download.N && !download.O) {
						ac.b();
					}
					return;
				}
				service.a(msgPush, true);
			}
			return;
		}
		cn.jpush.android.util.b.b(service.getApplicationContext(), msgPush);
	}

	@Override
	public void onCreate() {
		ac.b();
		super.onCreate();

		e_2 = new g(this, getApplicationContext());

		c = (NotificationManager) getSystemService(z[17]);

		if (b_3 == null) {
			b_3 = new Bundle();
		}

		try {
			// A failed lookup only logs the exception and leaves the ids at 0, so the progress
			// notification falls back to plain title and text.
			if (m_2 == 0) {
				HashMap<String, Integer> ids = cn.jpush.android.api.m.a(z[15], new String[]{
						z[10]});
				if (ids.size() > 0) {
					m_2 = ids.get(z[10]);
				}
				ids = cn.jpush.android.api.m.a(z[14], new String[]{
						z[16],
						z[12],
						z[13],
						z[11]});
				if (ids.size() > 0) {
					i_2 = ids.get(z[16]);
					j = ids.get(z[12]);
					k = ids.get(z[13]);
					l = ids.get(z[11]);
				}
			}
		} catch (Exception e) {
			ac.h();
		}
	}

	@Override
	public void onDestroy() {
		ac.b();
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		ac.b();

		// The task arrives as a Serializable extra under key z[6], the same key the notification
		// intents above use, so a re-sent task comes back in here.
		d = (cn.jpush.android.data.c) intent.getSerializableExtra(z[6]);
		if (d != null) {
			String status = Environment.getExternalStorageState();
			// Work starts only when the external storage state equals z[5]; any other state just
			// signals e_2.
			if (status.equals(z[5])) {
				// Messages with x set are logged and dropped.
				if (!d.x) {
					if (d.v) {
						cn.jpush.android.helpers.i.a(d.c, 1012, this);
					}
					// contains relies on the message type's equality, so a task that is already
					// queued is not added a second time.
					if (!a.contains(d)) {
						a.offer(d);
					}
					int id = cn.jpush.android.api.m.a(d, 1);
					boolean sendIntent = true;
					// sendIntent stays true for e() messages. For a() messages it is true when f.a
					// accepts G and H; otherwise a progress notification at 0 of 0 is shown first.
					// Any false result is then replaced by b(). For example, an a() message that
					// f.a rejects, with b() false, ends up false.
					if (!d.e()) {
						if (d.a()) {

							if (cn.jpush.android.helpers.f.a(((cn.jpush.android.data.i) d).G,
									((cn.jpush.android.data.i) d).H, this)) {
								sendIntent = true;
							} else {
								a(d, id, 0L, 0L);
								sendIntent = false;
							}
						} else {
							sendIntent = false;
						}

						if (!sendIntent) {
							sendIntent = d.b() ? true : false;
						}
					}
					Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
					// Builds b with the message, the shared bundle, callback e carrying sendIntent
					// and the notification id, and the value 3000.
					new b(this,
							d,
							b_3,
							new e(this,
									sendIntent,
									id),
							3000);

				} else {
					ac.b();
				}
			} else {
				ac.d();
				e_2.sendEmptyMessage(0);
			}
		} else {
			ac.d();
		}
	}


	/**
	 * Shows or updates the ongoing progress notification for notifyId. The percentage uses float
	 * division: 300 of 1200 gives 0.25 * 100 = 25, where long division would give 0. The
	 * percentage is appended to z[21] only when total is above 0. With total 0, as onHandleIntent
	 * passes, 0/0f is NaN, which casts to 0, so the custom layout shows 0.
	 */
	final void a(cn.jpush.android.data.c msgPush, int notifyId, long downladed, long total) {
		String title;
		String text;
		boolean indeterminate;
		int progress;
		Intent intentNoop;
		PendingIntent piNoop;
		if (Build.VERSION.SDK_INT < 11) {
			if (f_2 == null) {
				f_2 = new Notification();
				f_2.icon = android.R.drawable.stat_sys_download;
				f_2.when = System.currentTimeMillis();
				f_2.flags = Notification.FLAG_ONGOING_EVENT;
				f_2.defaults = Notification.DEFAULT_LIGHTS;
				intentNoop = new Intent();
				// The content intent wraps an empty Intent and is keyed by notifyId.
				piNoop = PendingIntent.getActivity(getApplicationContext(), notifyId, intentNoop, PendingIntent.FLAG_UPDATE_CURRENT);
				f_2.contentIntent = piNoop;
			}
			title = msgPush.s_2;
			text = z[21];
			progress = (int) (downladed / (float) total * 100);
			indeterminate = total > 0 ? false : true;
			if (!indeterminate) {
				text += (progress + "");
			}

			if (m_2 != null && m_2 > 0) {
				// Title and icon are set only when the view is first created; each call then
				// resets just the percentage text and the bar, measured out of 100.
				if (h == null) {
					h = new RemoteViews(getPackageName(), m_2);
					h.setTextViewText(i_2, title);
					h.setImageViewResource(k, cn.jpush.android.e.b_3);
				}
				h.setTextViewText(l, progress + "");
				h.setProgressBar(j, 100, progress, false);
				f_2.contentView = h;
			} else {
				intentNoop = new Intent();
				piNoop = PendingIntent.getActivity(getApplicationContext(), notifyId, intentNoop, PendingIntent.FLAG_UPDATE_CURRENT);
				cn.jpush.android.api.m.a(f_2,
						this,
						title,
						text,
						piNoop);
			}
			if (f_2 != null) {
				c.notify(notifyId, f_2);
			}
		} else {
			// The builder is marked ongoing with lights and kept, so each call updates the same
			// notification instead of starting a new one.
			if (g == null) {
				g = new Notification.Builder(getApplicationContext())
						.setSmallIcon(android.R.drawable.stat_sys_download)
						.setWhen(System.currentTimeMillis())
						.setDefaults(Notification.DEFAULT_LIGHTS)
						.setOngoing(true);
				intentNoop = new Intent();
				piNoop = PendingIntent.getActivity(getApplicationContext(), notifyId, intentNoop, PendingIntent.FLAG_UPDATE_CURRENT);
				g.setContentIntent(piNoop);
			}

			title = msgPush.s_2;
			text = z[21];
			progress = (int) (downladed / (float) total * 100);
			indeterminate = total > 0 ? false : true;
			if (!indeterminate) {
				text += (progress + "");
			}

			if (m_2 == null || m_2 <= 0) {
				intentNoop = new Intent();
				piNoop = PendingIntent.getActivity(getApplicationContext(),
						notifyId,
						intentNoop,
						PendingIntent.FLAG_UPDATE_CURRENT);
				g.setContentTitle(title)
						.setContentText(text)
						.setContentIntent(piNoop);
			} else {
				if (h == null) {
					h = new RemoteViews(getPackageName(), m_2);
					h.setTextViewText(i_2, title);
					h.setImageViewResource(k,
							cn.jpush.android.e.b_3);
				}
				h.setTextViewText(l, progress + "");
				h.setProgressBar(j, 100, progress,
						false);

				g.setContent(h);
			}
			// getNotification builds from the builder's current state; posting under notifyId
			// replaces the previous progress.
			c.notify(notifyId, g.getNotification());
		}
	}

	/**
	 * Text table used throughout the service, with 22 entries filled by the static initializer
	 * below.
	 */
	static final String[] z;

	static {
		// Each loop pass XORs the characters of stringTemp with a key chosen by position modulo 5:
		// 39, 107, 64, 107 and 87 for remainders 0 to 4, so position 7 uses 64. On the first pass
		// stringIndex is -1 and the interned result goes to decoded[0]. After pass k it goes to
		// decoded[k + 1], and the pass for case 20 fills decoded[21] and leaves the loop.
		String[] decoded = new String[22];
		String stringTemp = "";
		int stringIndex = -1;
		char[] chars = null;
		int dirty = 0;
		decode:
		do {
			chars = stringTemp.toCharArray();
			int len = chars.length;
			int i = 0;
			// the first character of a string of length one or less is decoded before any length check
			boolean skipCheck = len <= 1;
			while (true) {
				if (!skipCheck) {
					if (len <= i) break;
				}
				char dirtyChar = chars[i];
				int rest = i % 5;
				switch (rest) {
					case 0:
						dirty = 39;
						break;
					case 1:
						dirty = 107;
						break;
					case 3:
						dirty = 107;
						break;
					case 2:
						dirty = 64;
						break;
					default:
						dirty = 87;
						break;
				}
				chars[i] = (char) (dirtyChar ^ dirty);
				i++;
				skipCheck = len == 0;
			}
			stringTemp = new String(chars).intern();
			switch (stringIndex) {
				case 0:
					decoded[1] = stringTemp;
					stringTemp = "";
					stringIndex = 1;
					break;
				case 1:
					decoded[2] = stringTemp;
					stringTemp = "";
					stringIndex = 2;
					break;
				case 2:
					decoded[3] = stringTemp;
					stringTemp = "";
					stringIndex = 3;
					break;
				case 3:
					decoded[4] = stringTemp;
					stringTemp = "";
					stringIndex = 4;
					break;
				case 4:
					decoded[5] = stringTemp;
					stringTemp = "";
					stringIndex = 5;
					break;
				case 5:
					decoded[6] = stringTemp;
					stringTemp = "";
					stringIndex = 6;
					break;
				case 6:
					decoded[7] = stringTemp;
					stringTemp = "";
					stringIndex = 7;
					break;
				case 7:
					decoded[8] = stringTemp;
					stringTemp = "";
					stringIndex = 8;
					break;
				case 8:
					decoded[9] = stringTemp;
					stringTemp = "";
					stringIndex = 9;
					break;
				case 9:
					decoded[10] = stringTemp;
					stringTemp = "";
					stringIndex = 10;
					break;
				case 10:
					decoded[11] = stringTemp;
					stringTemp = "";
					stringIndex = 11;
					break;
				case 11:
					decoded[12] = stringTemp;
					stringTemp = "";
					stringIndex = 12;
					break;
				case 12:
					decoded[13] = stringTemp;
					stringTemp = "";
					stringIndex = 13;
					break;
				case 13:
					decoded[14] = stringTemp;
					stringTemp = "";
					stringIndex = 14;
					break;
				case 14:
					decoded[15] = stringTemp;
					stringTemp = "";
					stringIndex = 15;
					break;
				case 15:
					decoded[16] = stringTemp;
					stringTemp = "";
					stringIndex = 16;
					break;
				case 16:
					decoded[17] = stringTemp;
					stringTemp = "";
					stringIndex = 17;
					break;
				case 17:
					decoded[18] = stringTemp;
					stringTemp = "";
					stringIndex = 18;
					break;
				case 18:
					decoded[19] = stringTemp;
					stringTemp = "";
					stringIndex = 19;
					break;
				case 19:
					decoded[20] = stringTemp;
					stringTemp = "";
					stringIndex = 20;
					break;
				case 20:
					decoded[21] = stringTemp;
					break decode;
				default:
					decoded[0] = stringTemp;
					stringTemp = "";
					stringIndex = 0;
					break;
			}
		} while (true);
		z = decoded;
		// The queue is created here, so the static a(Context) and a() work before any service
		// instance exists.
		a = new ConcurrentLinkedQueue<cn.jpush.android.data.c>();
	}
}
