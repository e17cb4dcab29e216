// Stand-in for the Baidu wallet SDK: the list of ways to pay, one row each; positions to select count from 1.
package com.baidu.wallet.paysdk.datamodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.apollon.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class O2OBankInfoAdapter extends BaseAdapter {

    private final Context context;
    private List<O2OBankInfo> bankInfos;
    private int selectedPosition;

    public O2OBankInfoAdapter(Context context, List<O2OBankInfo> bankInfos) {
        this.context = context;
        setBankInfoList(bankInfos);
    }

    public void setBankInfoList(List<O2OBankInfo> bankInfos) {
        this.bankInfos = bankInfos == null ? new ArrayList<O2OBankInfo>() : bankInfos;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public O2OBankInfo getBankInfo(int position) {
        return position >= 0 && position < bankInfos.size() ? bankInfos.get(position) : null;
    }

    @Override
    public int getCount() {
        return bankInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return getBankInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(ResUtils.layout(context, "wallet_base_o2o_bankinfo_item"), parent, false);
        TextView name = (TextView) row.findViewById(ResUtils.id(context, "bd_wallet_bank_info"));
        name.setText(bankInfos.get(position).display_name);
        row.setSelected(position + 1 == selectedPosition);
        return row;
    }
}
