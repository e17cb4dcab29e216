package gpt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * Picks a province and then one of its cities, starting at the given names. Ends in onSelected
 * with both names, or in onCancel.
 */
public abstract class AreaSelectDialog {

    private final Activity activity;
    private final String title;

    public AreaSelectDialog(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    public abstract void onSelected(String provinceName, String cityName);

    public abstract void onCancel();

    public void show(String provinceName, String cityName) {
        pick(null, provinceName, cityName);
    }

    private void pick(final String province, final String provinceName, final String cityName) {
        final AreaManager areas = AreaManager.getInstance();
        final List<String> codes = areas.getChildren(province);
        String[] labels = new String[codes.size()];
        int checked = -1;
        for (int i = 0; i < codes.size(); i++) {
            labels[i] = areas.getName(codes.get(i));
            if (labels[i].equals(province == null ? provinceName : cityName)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (province == null) {
                            pick(codes.get(which), provinceName, cityName);
                        } else {
                            onSelected(areas.getName(province), areas.getName(codes.get(which)));
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        AreaSelectDialog.this.onCancel();
                    }
                })
                .show();
    }
}
