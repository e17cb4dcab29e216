/*
 * Lists the account page's row entries through a data-bound list adapter, one
 * AdapterMineItemBinding per MineItemsBean. Each bind pushes the login state, eye flag, fallback
 * text, amount and red dot into the binding's variables, and sets the title, the tip tag and the
 * tag icon straight on its views. The icon comes from a local resource map when its key is known
 * and is otherwise loaded by Glide. A tap clears the red dot and tip, saves the click through
 * MinePageUtils and passes the item's target to the shared state controller.
 */
package com.finance.module.adapters;

import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.extend.DataBoundListAdapter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.pandora.utils.str.StringUtil;
import com.sylara.finance.app.model.MineBase;
import com.sylara.finance.app.model.MineItemsBean;
import com.bumptech.glide.Glide;
import com.finance.module.adapters.databinding.AdapterMineItemBinding;
import com.finance.module.adapters.utils.MineIconController;
import com.finance.module.adapters.utils.MinePageUtils;

import java.util.List;

public class MineItemAdapter extends DataBoundListAdapter<MineItemsBean, AdapterMineItemBinding> {

    public MineItemAdapter(List<MineItemsBean> mineItemsBeanList) {
        // The constructor stores the list through replace() and then notifies, so the first layout
        // pass already has the data.
        replace(mineItemsBeanList);
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        return helper;
    }


    @Override
    protected AdapterMineItemBinding createBinding(ViewGroup parent) {
        AdapterMineItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.adapter_mine_item, parent, false);
        return binding;
    }

    @Override
    protected void bind(AdapterMineItemBinding binding, MineItemsBean item, int position) {
        if (item != null) {
            // The top separator line shows only on the first row.
            if (position == 0)
                binding.mineItemLine.setVisibility(View.VISIBLE);
            else
                binding.mineItemLine.setVisibility(View.GONE);

            binding.setIsLogin(item.getMineState().isLogin());
            // Unflagged items always pass eye=true, so only flagged items follow the shared eye
            // state. Login state here comes from the item's own state object.
            binding.setEye(item.isFlag() ? item.getMineState().isEye() : true);
            binding.setDefaultText(item.getSpannedContent());
            binding.mineItemLeftText.setText(item.getTitle());
            // The tag is hidden and any pending Glide request on the icon is cancelled first, so a
            // recycled binding does not keep or later receive an older row's tag or image.
            binding.mineTextTag.setVisibility(View.GONE);
            Glide.with(binding.mineTagView).clear(binding.mineTagView);
            if (item.getAssetsBean() != null) {
                MineBase.OtherAssetsBean assetsBean = item.getAssetsBean();
                binding.setValue(assetsBean.getSpannedAmount());
                if (assetsBean.isHasRedDot()) {
                    if (MinePageUtils.compareRedPointTime(item.getType(), assetsBean.getLatestRedDotTime()))
                        binding.setRedPoint(true);
                    else
                        binding.setRedPoint(false);
                } else {
                    binding.setRedPoint(false);
                }
                if (!TextUtils.isEmpty(assetsBean.getTip())
                        && MinePageUtils.compareRedPointTime(item.getType(), assetsBean.getLatestRedDotTime())) {
                    binding.mineTextTag.setText(assetsBean.getTip());
                    binding.mineTextTag.setVisibility(View.VISIBLE);
                } else {
                    binding.mineTextTag.setVisibility(View.GONE);
                }
                // A known icon key maps to a local resource; any other non-empty string goes to
                // Glide. An exception while resolving the icon leaves the icon empty.
                if (!TextUtils.isEmpty(assetsBean.getIcon())) {
                    try {
                        if (MineIconController.containsKey(assetsBean.getIcon())) {
                            binding.mineTagView.setImageResource(MineIconController.getValue(assetsBean.getIcon()));
                        } else {
                            Glide.with(binding.getRoot().getContext()).load(assetsBean.getIcon()).into(binding.mineTagView);
                        }
                    } catch (Exception e) {
                        binding.mineTagView.setImageDrawable(null);
                    }
                } else {
                    binding.mineTagView.setImageDrawable(null);
                }
            } else {
                // Without an assets bean the value, red dot and icon are cleared; the tag is
                // already hidden by the reset above.
                binding.setValue("");
                binding.setRedPoint(false);
                binding.mineTagView.setImageDrawable(null);
            }

            // Uses the same URL choice as the card grid: the asset URL when non-empty, else the
            // item URL. It clears the red dot and tip and invalidates the controller before saving
            // the click and calling changeLoginState.
            binding.getRoot().setOnClickListener(view -> {
                if (item != null) {
                    String url = item.getAssetsBean() != null && !StringUtil.isEmpty(item.getAssetsBean().getUrl()) ? item.getAssetsBean().getUrl() : item.getUrl();
                    if (item.getAssetsBean() != null && (item.getAssetsBean().isHasRedDot() || !TextUtils.isEmpty(item.getAssetsBean().getTip()))) {
                        item.getAssetsBean().setHasRedDot(false);
                        item.getAssetsBean().setTip("");
                        item.getMineState().mineStateController.invalidate();
                        MinePageUtils.saveRedPointClick(item);
                    }
                    item.getMineState().mineStateController.changeLoginState(item.getType(), item.isNeedLogin(), url, item.getMtj(), item.getStat(), item.getGroupRecord(), item.getSeatRecord(), false);
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A fixed view type that keeps these rows apart from the other delegates in the shared
        // pool.
        return 36;
    }
}
