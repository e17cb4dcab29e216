package gpt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.baidu.finance.model.AddressModel;

import java.util.List;

/**
 * Picks a county in three steps (province, city, county), each a list starting at the given
 * address. Ends in onAreaSelected with the county's code and its full name, or in onCancel.
 */
public abstract class AreaPicker {

    private final Activity activity;
    private final String title;

    public AreaPicker(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    public abstract void onAreaSelected(String code, String name);

    public abstract void onCancel();

    public void show(AddressModel start) {
        pick(null, start);
    }

    private void pick(final String parent, final AddressModel start) {
        final AreaManager areas = AreaManager.getInstance();
        final List<String> codes = areas.getChildren(parent);
        String[] labels = new String[codes.size()];
        int checked = -1;
        for (int i = 0; i < codes.size(); i++) {
            labels[i] = areas.getName(codes.get(i));
            if (start != null && start.code != null && start.code.startsWith(prefix(codes.get(i)))) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String code = codes.get(which);
                        if (code.endsWith("00")) {
                            pick(code, start);
                        } else {
                            onAreaSelected(code, areas.getAreaName(code));
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        AreaPicker.this.onCancel();
                    }
                })
                .show();
    }

    private static String prefix(String code) {
        return code.endsWith("0000") ? code.substring(0, 2) : code.endsWith("00") ? code.substring(0, 4) : code;
    }
}
