/*
 * Walks the user through up to three single-choice dialogs built from AreaManager's area list:
 * provinces, then the chosen province's cities, then that city's districts. Each step filters the
 * same list by the names picked so far, and the chosen row's area entry passes its names to the
 * next call of pick. Only the last step reports a code, taken from the district entry that was
 * picked. Cancelling any dialog calls onCancel, and the walk stops there.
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
 * Picks a district in three steps (province, city, district), each a list of the known areas with
 * the given address's entry ticked. Ends in onAreaSelected with the district's code and name, or
 * in onCancel.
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
        pick(0, null, null, start);
    }

    /** Step 0 lists the provinces, 1 the cities of a province, 2 the districts of a city. */
    private void pick(final int step, final String province, final String city, final AddressModel start) {
        // Kept parallel to labels, so that choices.get(which) is the first area entry that carries
        // the tapped label.
        final List<AddressModel> choices = new ArrayList<AddressModel>();
        List<String> labels = new ArrayList<String>();
        int checked = -1;
        for (AddressModel area : AreaManager.getInstance().getAreas()) {
            // Step 0 labels by province, step 1 by city, and step 2 by county, so one list of
            // areas serves all three steps.
            String label = step == 0 ? area.province : step == 1 ? area.city : area.county;
            // Entries outside the province or city picked so far are skipped. Later entries
            // repeating a label are skipped too, so each name shows once and the first entry with
            // it stands for the whole group.
            if ((province != null && !province.equals(area.province)) || (city != null && !city.equals(area.city))
                    || labels.contains(label)) {
                continue;
            }
            // The tick goes to the row about to be added, at labels.size(). If start is null or
            // none of its names appears, checked stays -1 and no row is ticked.
            if (start != null && label.equals(step == 0 ? start.province : step == 1 ? start.city : start.county)) {
                checked = labels.size();
            }
            labels.add(label);
            choices.add(area);
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(labels.toArray(new String[0]), checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AddressModel area = choices.get(which);
                        if (step < 2) {
                            // After step 0 only the province is passed, so step 1 lists all of its
                            // cities; after step 1 the city is passed as well, so step 2 lists
                            // that city's districts only.
                            pick(step + 1, area.province, step == 1 ? area.city : null, start);
                        } else {
                            // The code comes from the first area entry with the tapped district
                            // name under the chosen province and city; the shown name is looked up
                            // again from that code.
                            onAreaSelected(area.code, AreaManager.getInstance().getAreaName(area.code));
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
}
