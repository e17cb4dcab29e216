/*
 * Renders models through VirtualView templates instead of native layouts. Each model is turned
 * into JSON with Gson, and that JSON is given as data to a container built from a binary template
 * loaded for the model's template type. bindData handles one model. bindArrayData loads a
 * container template plus each distinct sub-template, then binds the whole list as one JSON
 * object. Any exception is logged and reported as a false return, leaving the container empty or
 * partly filled.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.virtualview.PowerTemplateManager;
import com.sylara.finance.app.FNVV;
import com.sylara.finance.app.model.TemplateModel;
import com.sylara.finance.app.model.VVContainer;
import com.google.gson.Gson;
import com.tmall.wireless.vaf.virtualview.core.IContainer;

import home.cards.AppLog;
import home.cards.CollectionUtils;
import home.cards.StatUtil;

import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class Template22 extends BaseTemplateViewHolder {
    //ui
    private ViewGroup mContainer;

    public Template22(View view) {
        super(view);
        mContainer = (ViewGroup) view.findViewById(R.id.template_container_layout);
    }

    @Override
    public boolean bindData(final TemplateModel model, final int position, final int objectSize, Object object) {
        try {
            // Cleared before the null check, so a rejected model leaves an empty container rather
            // than the previous model's view.
            mContainer.removeAllViews();
            if (model == null) {
                return false;
            }
            // The spm fields are stamped before serialization so they appear in the JSON handed to
            // the template.
            model.setSpmFlag(spmFlag);
            model.setSpm(StatUtil.createId(spmFlag, position));
            String dataString = new Gson().toJson(model);
            if (TextUtils.isEmpty(dataString)) {
                return false;
            }

            // Loads the template binary synchronously on the calling thread so it is available
            // when its container is requested just below.
            FNVV.INSTANCE.getViewManager().loadBinFileSync(PowerTemplateManager.getLocalUrl(model.getPowerTemplateType()));
            View virtualView = FNVV.INSTANCE.getVafContext().getContainerService()
                    .getContainer(PowerTemplateManager.getOutIdentifier(model.getPowerTemplateType()), true);
            mContainer.addView(virtualView);
            // Assumes the returned view implements IContainer. A failed cast is caught by the
            // handler below and turned into false.
            IContainer iContainer = (IContainer) virtualView;
            JSONObject dataObject = new JSONObject(dataString);
            iContainer.getVirtualView().setVData(dataObject);
            return true;
        } catch (Exception e) {
            AppLog.logException(e);
            return false;
        }
    }

    // 容器模板：先加载容器及各子模板，再整体绑定数据
    @Override
    public boolean bindArrayData(List<TemplateModel> objectArray) {
        try {
            mContainer.removeAllViews();
            if (CollectionUtils.isEmpty(objectArray)) {
                return false;
            }
            final TemplateModel firstModel = objectArray.get(0);
            if (firstModel == null) {
                return false;
            }
            // The container template type comes from the first model only. A value of zero or less
            // means no container exists for it, and the bind stops.
            int containerPowertemplateType = PowerTemplateManager.getContainerType(firstModel.getPowerTemplateType());
            if (containerPowertemplateType <= 0) {
                return false;
            }
            FNVV.INSTANCE.getViewManager().loadBinFileSync(PowerTemplateManager.getLocalUrl(containerPowertemplateType));

            // Tracks which sub-template binaries are already loaded. For example, three items
            // where two share a type cause two loads, not three.
            HashSet<String> urls = new HashSet<>();
            for (int i = 0; i < objectArray.size(); i++) {
                TemplateModel model = objectArray.get(i);
                if (model != null) {
                    // Each item is given its template identifier and an spm built from its list
                    // index, before the list is serialized. Null entries are skipped here but
                    // remain in the list passed to VVContainer.
                    model.setType(PowerTemplateManager.getOutIdentifier(model.getPowerTemplateType()));
                    model.setSpmFlag(spmFlag);
                    model.setSpm(StatUtil.createId(spmFlag, i));
                    String url = PowerTemplateManager.getLocalUrl(model.getPowerTemplateType());
                    if (!urls.contains(url)) {
                        urls.add(url);
                        FNVV.INSTANCE.getViewManager().loadBinFileSync(url);
                    }
                }
            }

            View virtualView = FNVV.INSTANCE.getVafContext().getContainerService()
                    .getContainer(PowerTemplateManager.getOutIdentifier(containerPowertemplateType), true);
            mContainer.addView(virtualView);
            IContainer iContainer = (IContainer) virtualView;
            // The whole list, wrapped in VVContainer, becomes one JSON object set on the
            // container's virtual view.
            VVContainer container = new VVContainer(objectArray);
            String dataString = new Gson().toJson(container);
            JSONObject dataObject = new JSONObject(dataString);
            iContainer.getVirtualView().setVData(dataObject);
            return true;
        } catch (Exception e) {
            AppLog.logException(e);
            return false;
        }
    }
}
