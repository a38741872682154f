/*
 * Shows the bet items of the 快三 betting page as list rows, each with its numbers, a
 * count-and-price line, a play-type label and a remove button. getView reuses inflated rows
 * through a ViewHolder kept in the view tag. It spaces out the item's digits and picks the label
 * from the play code, either from PLAY_NAMES for 83xx codes or from fixed strings for 6xx and 63xx
 * codes. The row button gets a RemoveItemClickListener bound to the row position, which reaches
 * back through the activity field to drop the item and refresh totals.
 */
package com.rennevio.sls_app.fastthree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.BetItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BetListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw list whose elements getView casts to BetItem, so it must hold only BetItem objects.
     */
    @SuppressWarnings("rawtypes")
    private List items;


    /**
     * Package-visible so RemoveItemClickListener can reach the activity's list adapter and totals;
     * it is set by casting the context, so the adapter only works inside a BetActivityFastThree.
     */
    BetActivityFastThree activity;

    /** The play names of the 快三 codes 8301..8310. */
    private static final int[] PLAY_NAMES = { R.string.fastthree8301, R.string.fastthree8302,
            R.string.fastthree8303, R.string.fastthree8304, R.string.fastthree8305,
            R.string.fastthree8306, R.string.fastthree8307, R.string.fastthree8308,
            R.string.fastthree8309, R.string.fastthree8310 };

    @SuppressWarnings("rawtypes")
    public BetListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        activity = (BetActivityFastThree) context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and searched for its views; a recycled row gets its
        // ViewHolder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.bet_lottery_item2, null);

            holder.itemButton = (Button) convertView
                    .findViewById(R.id.bet_item_img);
            holder.redNumbersText = (TextView) convertView
                    .findViewById(R.id.bet_tv_redNum);
            holder.moneyText = (TextView) convertView
                    .findViewById(R.id.bet_tv_money);
            holder.typeText = (TextView) convertView
                    .findViewById(R.id.bet_tv_type);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BetItem item = (BetItem) items.get(position);
        // Splits the number string into single characters, e.g. "123" gives 1, 2, 3, which are
        // joined as "1 2 3".
        String[] nums = item.getNumbers().trim().split("");
        String text = "";
        if (nums.length > 0) {
            for (String num : nums) {
                // Play type 1 keeps each piece as it is; other types pass it through
                // sortCharacters, which orders its characters.
                if (1 == item.getPlayType()) {
                    text += num + " ";
                } else {
                    text = text + sortCharacters(num) + " ";
                }
            }

            holder.redNumbersText.setText(text.trim());


            holder.moneyText.setText(item.getBetCount() + "注"
                    + item.getAmount() + "元");
            System.out.println("///"+item.getPlayType());
			/*判断类型*/
            if (item.getPlayType() / 100 == 83) {
                // For 83xx codes the last two digits pick the name, e.g. 8305 gives index 4; only
                // 8301 to 8310 fall inside the ten entries.
                holder.typeText.setText(PLAY_NAMES[item.getPlayType() % 100 - 1]);
            } else if(6301==item.getPlayType()||601==item.getPlayType()){
                // Each label below covers both a four-digit 63xx code and its three-digit 6xx
                // partner, e.g. 6301 and 601.
                holder.typeText.setText("直选");
            }else if(6302==item.getPlayType()||602==item.getPlayType()){

                // Counts ordered pairs of equal elements, and each element matches at least
                // itself. Three elements with one repeated pair give 2+2+1 = 5.
                int matchCount=0;
                for(String num0:nums){
                    for(int i=0;i<nums.length;i++){
                        if(num0.equals(nums[i])){
                            matchCount++;}
                    }
                }
                // A count of exactly 5, one repeated pair, gives the 组三 label; any other count
                // gives 组六.
                if(matchCount==5){
                    holder.typeText.setText("组三单式");
                }else{
                    holder.typeText.setText("组六单式");
                }

            }else if(6304==item.getPlayType()||604==item.getPlayType()){
                holder.typeText.setText("组三复式");
            }else if(6303==item.getPlayType()||603==item.getPlayType()){
                holder.typeText.setText("组六复式");
            }else if(6306==item.getPlayType()||606==item.getPlayType()){
                holder.typeText.setText("组选和值");
            }else if(6305==item.getPlayType()||605==item.getPlayType()){
                holder.typeText.setText("直选和值");
            }else{
                // Codes not listed clear the label, so a recycled row shows no stale type.
                holder.typeText.setText("");
            }

            // A new listener is set on every bind, so a recycled row removes the item at its
            // current position.
            holder.itemButton.setOnClickListener(new RemoveItemClickListener(this, position));

        }
        return convertView;
    }

    /**
     * Returns the characters of cString in ascending String order, e.g. "312" gives "123"; for
     * digits this matches numeric order.
     */
    private String sortCharacters(String cString) {
        String sorted = "";
        // 判断是否为空
        if (cString != "") {
            // 获取字符
            char[] cNum = cString.toCharArray();
            List<String> cList = new ArrayList<String>();
            for (char c : cNum) {
                cList.add(c + "");
            }
            // 排序
            Collections.sort(cList);
            for (String c : cList) {
                sorted += c;
            }
        } else {
            sorted = cString;
        }
        return sorted;
    }

    /**
     * Holds the four views of one row so rebinding skips findViewById.
     */
    static class ViewHolder {
        TextView redNumbersText;
        TextView moneyText;
        TextView typeText;
        Button itemButton;
    }
}
