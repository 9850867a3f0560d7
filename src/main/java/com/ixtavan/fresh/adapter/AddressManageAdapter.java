/*
 * Binds each address into an item_addr_manage row showing the consignee, the telephone, a single
 * address line and a check box for the default flag. The adapter never changes an address itself.
 * Taps on the check box, the edit text and the whole row go to three optional listeners, each
 * receiving the row's adapter position. A listener left unset makes its tap do nothing.
 */
package com.ixtavan.fresh.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.net.models.Address;
import com.ixtavan.fresh.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddressManageAdapter extends BaseQuickAdapter<Address.Addr> {
	private OnAddressManageEditClickListener onAddressManageEditClickListener;

	private OnAddressManageItemClickListener onAddressManageItemClickListener;

	private OnMyCheckedChangeListener onMyCheckedChangeListener;
	private String baseUrl;

	public AddressManageAdapter(List<Address.Addr> data, Context context) {
		super(R.layout.item_addr_manage, data);
		this.context = context;
	}

	private int default_addr_position;
	private boolean isVip = true;
	private boolean isMe = false;

	public void setOnAddressManageEditClickListener(OnAddressManageEditClickListener onAddressManageEditClickListener) {
		this.onAddressManageEditClickListener = onAddressManageEditClickListener;
	}

	public void setOnAddressManageItemClickListener(OnAddressManageItemClickListener onAddressManageItemClickListener) {
		this.onAddressManageItemClickListener = onAddressManageItemClickListener;
	}

	public void setOnMyCheckedChangeListener(OnMyCheckedChangeListener onMyCheckedChangeListener) {
		this.onMyCheckedChangeListener = onMyCheckedChangeListener;
	}

	private Context context;

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setMine(boolean me) {
		isMe = me;
	}

	public void setVIP(boolean VIP) {
		isVip = VIP;
	}

	@Override
	protected void convert(final BaseViewHolder baseViewHolder, Address.Addr item) {
		// The address line joins province, city, area and street text with no separator between
		// them, each part passed through Tools.trimString first.
		baseViewHolder.setText(R.id.text_item, item.getConsignee())
				.setText(R.id.tv_tel, Tools.trimString(item.getTelephone()))
				.setText(R.id.text_addr,
						Tools.trimString(item.getProvince()) +
								Tools.trimString(item.getCity()) +
								Tools.trimString(item.getArea()) +
								Tools.trimString(item.getReceiving_address()));

		CheckBox cb_box = ((CheckBox) baseViewHolder.getConvertView().findViewById(R.id.cb_box));

		// The box state comes only from the model's default flag, so a recycled row never keeps
		// the previous address's tick.
		cb_box.setChecked(item.isIsdefault());
		cb_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onMyCheckedChangeListener != null) {
					// Always reports true, whatever state the click left the box in; what the box
					// shows is set again from isIsdefault() on the next bind.
					onMyCheckedChangeListener.onCheckedChanged(
							baseViewHolder.getAdapterPosition(),
							true);
				}
			}
		});

		baseViewHolder.getConvertView().findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onAddressManageEditClickListener != null) {
					// The position is read when the row is clicked rather than captured in
					// convert, so it follows the row if items above it were added or removed after
					// binding.
					onAddressManageEditClickListener.onEditClick(baseViewHolder.getAdapterPosition());
				}
			}
		});
		baseViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onAddressManageItemClickListener != null) {
					onAddressManageItemClickListener.onItemClick(baseViewHolder.getAdapterPosition());
				}
			}
		});

	}


	public interface OnMyCheckedChangeListener {
		void onCheckedChanged(int position, boolean isChecked);
	}

	public interface OnAddressManageEditClickListener {
		void onEditClick(int position);
	}

	public interface OnAddressManageItemClickListener {
		void onItemClick(int position);
	}
}
