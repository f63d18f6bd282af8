/*
 * Builds a Dialog from one inflated layout. A Builder collects a title, a message or a custom
 * content view, up to three button labels with listeners, a message gravity and a cancelable flag.
 * create() then copies these into the layout's views. When the created dialog's onCreate runs, it
 * widens its window to nine tenths of the display width. Setters return the same builder so calls
 * chain, and a later call to a setter replaces the earlier value.
 */
package com.talnovel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnovel.R;

public class CustomDialog extends Dialog {

	public CustomDialog(final Context context) {
		super(context);
	}

	public CustomDialog(final Context context, final int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Display d = getWindow().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		final WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// The cast truncates, so a display 1081 px wide gives 972.9 and then 972; the height
		// attribute is left as it was.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		getWindow().setAttributes(p);
	}

	/**
	 * Holds every value in a plain field until create(); all fields start null except cancelable
	 * (true) and message_gravity, whose -1 means no gravity was chosen.
	 */
	public static class Builder {
		private String					message;
		private String					title;
		private String					positiveButtonText;
		private String					negativeButtonText;
		private String					neutralButtonText;
		private int						message_gravity	= -1;
		private OnClickListener			positiveButtonClickListener;
		private OnClickListener			negativeButtonClickListener;
		private OnClickListener			neutralButtonTextClickListener;
		private View					contentView;
		private boolean					cancelable		= true;
		private final Context			context;

		public Builder(final Context context) {
			this.context = context;
		}

		public Builder setTitle(final String title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(final int title) {
			// Resource overloads resolve the text right away through the builder's context, so the
			// string is fixed at this call, not at create().
			this.title = (String) this.context.getText(title);
			return this;
		}

		public Builder setMessage(final String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(final int message) {
			this.message = (String) this.context.getText(message);
			return this;
		}

		/**
		 * @param message_gravity
		 *            Gravity.LEFT
		 */
		public Builder setMessageGravity(final int message_gravity) {
			this.message_gravity = message_gravity;
			return this;
		}

		public Builder setCancelable(final boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setContentView(final View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * With null text, create() leaves the button untouched; with text but a null listener, it
		 * shows the button but attaches no click handler.
		 */
		public Builder setPositiveButton(final String positiveButtonText, final OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(final int positiveButtonText, final OnClickListener listener) {
			this.positiveButtonText = (String) this.context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNeutralButton(final String neutralButtonText, final OnClickListener listener) {
			this.neutralButtonText = neutralButtonText;
			this.neutralButtonTextClickListener = listener;
			return this;
		}

		public Builder setNeutralButton(final int neutralButtonText, final OnClickListener listener) {
			this.neutralButtonText = (String) this.context.getText(neutralButtonText);
			this.neutralButtonTextClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(final String negativeButtonText, final OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(final int negativeButtonText, final OnClickListener listener) {
			this.negativeButtonText = (String) this.context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Each call makes a new dialog and inflates a fresh layout, so one builder can yield
		 * several dialogs.
		 */
		public CustomDialog create() {
			final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final CustomDialog dialog = new CustomDialog(this.context, R.style.dialog);
			// With a null parent, the layout root's own layout_ attributes are not applied.
			final View layout = inflater.inflate(R.layout.dialog, null);
			final TextView tv_dialog_title = (TextView) layout.findViewById(R.id.title);
			final TextView tv_dialog_message = (TextView) layout.findViewById(R.id.message);
			final LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.content);
			final Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
			final Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
			final Button neutralButton = (Button) layout.findViewById(R.id.neutralButton);
			if (this.title != null) {
				tv_dialog_title.setText(this.title);
			}

			if (this.positiveButtonText != null) {
				positiveButton.setText(this.positiveButtonText);
				positiveButton.setVisibility(View.VISIBLE);
				if (this.positiveButtonClickListener != null) {
					// The handler reads the listener from the builder when clicked, so setting a
					// new positive listener on this builder after create() changes what this
					// button calls; nothing here dismisses the dialog, so a click closes it only
					// if the listener does.
					positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							Builder.this.positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			}

			if (this.negativeButtonText != null) {
				negativeButton.setText(this.negativeButtonText);
				negativeButton.setVisibility(View.VISIBLE);
				if (this.negativeButtonClickListener != null) {
					// Same pattern as the positive button, reporting
					// DialogInterface.BUTTON_NEGATIVE.
					negativeButton.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							Builder.this.negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			}

			if (this.neutralButtonText != null) {
				neutralButton.setText(this.neutralButtonText);
				neutralButton.setVisibility(View.VISIBLE);
				if (this.neutralButtonTextClickListener != null) {
					// Same pattern again, reporting DialogInterface.BUTTON_NEUTRAL.
					neutralButton.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							Builder.this.neutralButtonTextClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
						}
					});
				}
			}

			// A message wins over a custom view, which is used only when no message was set; it
			// then replaces every child of the content container.
			if (this.message == null) {
				if (this.contentView != null) {
					linearLayout.removeAllViews();
					linearLayout.addView(this.contentView);
				}
			} else {
				tv_dialog_message.setText(this.message);
				// Gravity goes to the container, not to the message TextView; Gravity constants
				// such as Gravity.LEFT are non-negative, so only the -1 default is skipped.
				if (this.message_gravity >= 0) {
					linearLayout.setGravity(this.message_gravity);
				}
			}

			dialog.setCancelable(this.cancelable);
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
