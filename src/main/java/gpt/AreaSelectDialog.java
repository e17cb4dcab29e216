/*
 * Runs two single-choice dialogs over AreaManager's area list: first the distinct provinces, then
 * the distinct cities of the tapped province. The starting names are carried through both calls of
 * pick, so each dialog can tick the matching row. Only the names go back to onSelected, with no
 * area code, and a cancel at either step calls onCancel.
 */
package gpt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.baidu.finance.model.AddressModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AreaManager;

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
        final List<String> labels = new ArrayList<String>();
        for (AddressModel area : AreaManager.getInstance().getAreas()) {
            // With no province yet, every entry gives its province name. Once a province is set,
            // only its entries give a city name and the rest give null, which the next line skips.
            String label = province == null ? area.province : province.equals(area.province) ? area.city : null;
            if (label != null && !labels.contains(label)) {
                labels.add(label);
            }
        }
        // indexOf returns -1 when the starting name is absent, which leaves no row ticked. If
        // another province was picked, cityName is still looked for among that province's cities.
        int checked = labels.indexOf(province == null ? provinceName : cityName);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(labels.toArray(new String[0]), checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (province == null) {
                            // The tapped province becomes the filter for the second dialog, and
                            // the starting names are passed on unchanged.
                            pick(labels.get(which), provinceName, cityName);
                        } else {
                            onSelected(province, labels.get(which));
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
