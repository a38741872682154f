/*
 * Shows a list of named entries. When one is tapped, it writes the entry's name and position into
 * fields of the hosting activity chosen by pickerType, then highlights the entry and closes. Types
 * 1 to 5 fill the bank name, province, city, branch and question fields of a BankInfoActivity, and
 * type 6 fills the question field of a WithdrawalActivity. The province and city types also clear
 * the levels below them when a different position is picked. The context must be the activity
 * class that the type expects.
 */
package com.rennevio.sls_app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.ui.BankInfoActivity;
import com.rennevio.sls_app.ui.WithdrawalActivity;
import com.rennevio.sls_app.ui.adapter.BankListAdapter;

import java.util.List;
import java.util.Map;

public class SpinnerDialog extends Dialog {
    private Context context;
    /**
     * Each element must be a Map holding the entry's display text under the "name" key.
     */
    private List items;
    private int selectedIndex;
    /**
     * Selects which activity and fields a tap updates, as handled in ItemClickListener; any value
     * outside 1 to 6 only moves the highlight and closes the dialog.
     */
    private int pickerType;
    private BankListAdapter adapter;
    private ListView listView;

    public SpinnerDialog(Context context, List items, int selectedIndex, int type, int themeResId) {
        super(context, themeResId);

        bindArguments(context, items, selectedIndex, type);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.spinner_dialog);

        listView = (ListView) findViewById(R.id.spinner_dialog_listView);
        adapter = new BankListAdapter(context, items, selectedIndex);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SpinnerDialog.ItemClickListener());
    }

    private void bindArguments(Context context, List items, int selectedIndex, int pickerType) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.pickerType = pickerType;
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            String selectedName = (String) ((Map) items.get(position)).get("name");

            switch (pickerType) {
                case 1:
                    BankInfoActivity bankAct = (BankInfoActivity) context;
                    bankAct.bankNameView.setText(selectedName);
                    bankAct.bankIndex = position;
                    break;

                // Changing this level clears the two levels below it
                case 2:
                    BankInfoActivity priAct = (BankInfoActivity) context;
                    // Re-picking the same province keeps city and branch; going from position 3 to
                    // 5 sets cityIndex and branchIndex to -1 and blanks both views.
                    if (priAct.provinceIndex != position) {
                        priAct.cityIndex = -1;
                        priAct.cityView.setText("");
                        priAct.branchIndex = -1;
                        priAct.branchView.setText("");
                    }
                    priAct.provinceView.setText(selectedName);
                    priAct.provinceIndex = position;
                    break;

                // Changing this level clears the level below it
                case 3:
                    BankInfoActivity cityAct = (BankInfoActivity) context;
                    // Re-picking the same city keeps the branch.
                    if (cityAct.cityIndex != position) {
                        cityAct.branchIndex = -1;
                        cityAct.branchView.setText("");
                    }
                    cityAct.cityView.setText(selectedName);
                    cityAct.cityIndex = position;
                    break;

                case 4:
                    BankInfoActivity branchAct = (BankInfoActivity) context;
                    branchAct.branchView.setText(selectedName);
                    branchAct.branchIndex = position;
                    break;

                case 5:
                    BankInfoActivity questionAct = (BankInfoActivity) context;
                    questionAct.questionView.setText(selectedName);
                    questionAct.questionIndex = position;
                    break;

                case 6:
                    WithdrawalActivity wdAct = (WithdrawalActivity) context;
                    wdAct.questionView.setText(selectedName);
                    wdAct.questionIndex = position;
                    break;
            }

            // Runs for every type, so the tapped row becomes the adapter's selected position
            // before the dialog closes.
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            dismiss();
        }
    }

}
