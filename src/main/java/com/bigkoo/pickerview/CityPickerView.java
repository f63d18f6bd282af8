/*
 * Popup address picker. The constructor inflates the layout into contentContainer, tags and wires
 * the submit and cancel buttons, and parses the JSON with Gson into CityEntity to build a
 * WheelCity on the timepicker view. onClick dismisses on cancel; on submit it asks WheelCity for
 * the selected address, joins its names into one string and passes both to the listener.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.pickerview.entity.ChooseAddress;
import com.bigkoo.pickerview.entity.CityEntity;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelCity;
import com.google.gson.Gson;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;

public class CityPickerView extends BasePickerView implements
		View.OnClickListener {
	private WheelCity wheelCity;
	private View btnSubmit, btnCancel;
	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";
	private OnAddressSelectListener onAddressSelectListener;
	private Context context;

	public interface OnAddressSelectListener{
		void onAddressSelect(ChooseAddress address,String address_str);
	}

	/**
	 * If json is null or holds no result entries, wheelCity stays null and a later submit falls to
	 * the toast branch.
	 */
	public CityPickerView(Context context,String json) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.pickerview_address,
				contentContainer);
		btnSubmit = findViewById(R.id.btnSubmit);
		btnSubmit.setTag(TAG_SUBMIT);
		btnCancel = findViewById(R.id.btnCancel);
		btnCancel.setTag(TAG_CANCEL);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		GetCityInfo(findViewById(R.id.timepicker),json);
	}


	/**
	 * Parse errors, including a null getResult(), are swallowed and leave wheelCity null.
	 */
	private void GetCityInfo(View v,String json){
		if (json ==null)
			return;
		try {
			Gson gson = new Gson();
			CityEntity cityinfo = gson.fromJson(json, CityEntity.class);
			if (cityinfo != null && cityinfo.getResult().size() > 0) {
				wheelCity = new WheelCity(v, cityinfo.getResult(), context);
				wheelCity.setPicker();
			}
		}catch (Exception e){

		}
	}
	public void setAddressSelectListener(OnAddressSelectListener onAddressSelectListener){
		this.onAddressSelectListener = onAddressSelectListener;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tag set in the constructor; any tag other than TAG_CANCEL counts as
		// submit.
		String tag = (String) v.getTag();
		if (tag.equals(TAG_CANCEL)) {
			dismiss();
			return;
		} else {
			if (onAddressSelectListener != null) {
				// With no listener set, submit does nothing and the popup stays open.
				ChooseAddress messages = wheelCity == null ? null : wheelCity.getAddress();
				if (messages!=null) {
					// The names are joined with no separator, and the area is left out when
					// getAddress gave none for a city without areas; province "A", city "B" and
					// area "C" give "ABC".
					String address_str = messages.getA()==null?messages.getP() + messages.getC():messages.getP() + messages.getC() + messages.getA();
					onAddressSelectListener.onAddressSelect(messages,address_str);
					dismiss();
				}else{
					((BaseActivity)context).showToast("请选择完整地址!");
				}
			}
			return;
		}
	}
}
