package zombie.mainmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Android activity that lists the static availableItems with purchase buttons and tracks funds
 * passed in the "money" intent extra. Each row's button carries its list position as its view id.
 * Tapping an enabled button opens a confirmation dialog through showDialog and onCreateDialog.
 * Confirming plays a cash register sound, appends the item to the static purchasedItems, deducts
 * the cost and redraws the rows so button states match the new balance.
 */
public class ItemMenuCreator extends Activity {

    /**
     * Static and read by onCreate and onCreateDialog, so it must be assigned before this activity
     * starts.
     */
    public static List<HudInventoryItem> availableItems ;

    /**
     * Shared static list cleared in each onCreate, so it holds only this visit's purchases. Buying
     * the same item twice adds it twice.
     */
    public static final List<HudInventoryItem> purchasedItems = new ArrayList<HudInventoryItem>();

    private FrameLayout root;
    private int money;
    /**
     * Holds the activity so the anonymous listeners can pass a Context, since this inside them
     * refers to the listener.
     */
    private Context THIS;
    private ListView itemList;
    private TextView availableFunds;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        THIS = this;
        // A missing extra gives -1, which is below every cost, so every purchase button starts
        // disabled.
        money = getIntent().getIntExtra("money", -1);
        purchasedItems.clear();

        root = (FrameLayout) getLayoutInflater().inflate(R.layout.itemmenu, null);
        itemList = (ListView) root.findViewById(R.id.listview_items);

        ImageButton back = (ImageButton) root.findViewById(R.id.floating_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter keeps a reference to availableItems; getView and getCount read it directly.
        itemList.setAdapter(new ItemAdapter(this, availableItems));

        // Set available funds number
        availableFunds = (TextView) root.findViewById(R.id.available_funds);
        updateAvailableFunds();

        setContentView(root);
    }



    private View.OnClickListener onPurchaseClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id was set to the row position in getView, so it doubles as the index into
            // availableItems.
            final int selectedIndex = v.getId();

            // Activity.showDialog calls onCreateDialog only the first time for an id and reuses
            // that dialog afterwards, so each position's dialog keeps the item it captured.
            showDialog(selectedIndex); //execute below via onCreateDialog
        }
    };

    @Override
    protected Dialog onCreateDialog(int id)
    {
        final HudInventoryItem selectedItem = availableItems.get(id);

        return new AlertDialog.Builder(this)
                .setTitle( String.format("购买 %s 需要 $%s?", selectedItem.getName(), selectedItem.getCost()))
                .setPositiveButton("购买", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // A new player is created per purchase and the field points at the latest
                        // one.
                        mediaPlayer = MediaPlayer.create(THIS, R.raw.sound_cashregister);
                        mediaPlayer.setLooping(false);
                        // Each purchase has its own player, released once its sound has played.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        mediaPlayer.start();

                        purchasedItems.add(selectedItem);
                        // The button was enabled only if money covered the cost when the row was
                        // drawn, so the balance is checked only then.
                        money -= selectedItem.getCost();
                        // Update the text that shows how much moeny is available
                        updateAvailableFunds();
                        // Redraws the rows so getView re-evaluates which buttons are still
                        // affordable after the deduction.
                        itemList.invalidateViews();
                        Toast.makeText(THIS, "已经购买武器!", Toast.LENGTH_SHORT).show();

                        if (availableItems.size() == 0)
                        {
                            finish();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //canceled
                        dialog.dismiss();
                    }
                })
                .create();
    }

    private void updateAvailableFunds()
    {
        // Shows the current balance; the -1 default appears as $-1.
        availableFunds.setText(String.format("可用资金:$%s", money));
    }


    /**
     * Passes no list to the superclass and overrides getCount and getView to read its own items
     * list instead.
     */
    private class ItemAdapter extends ArrayAdapter<HudInventoryItem> {
        private final List<HudInventoryItem> items;



        public ItemAdapter(Activity context, List<HudInventoryItem> items) {
            super(context, R.layout.listitem);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HudInventoryItem item = items.get(position);
            // Inflates a fresh row on every call rather than reusing convertView.
            LinearLayout layout = (LinearLayout) ((Activity)getContext()).getLayoutInflater().inflate(R.layout.listitem,null);

            ImageView image = (ImageView) layout.findViewById(R.id.item_image);
            image.setImageResource(item.getImageId());

            TextView itemName = (TextView) layout.findViewById(R.id.item_name);
            TextView itemCost = (TextView) layout.findViewById(R.id.item_cost);
            TextView itemDescription = (TextView) layout.findViewById(R.id.item_description);
            TextView roundsDescription = (TextView) layout.findViewById(R.id.item_rounds);
            Button purchaseButton = (Button) layout.findViewById(R.id.purchase_button);

            itemName.setText(item.getName());
            itemCost.setText(String.format("价格:$%s", item.getCost()));
            itemDescription.setText(item.getDescription());
            roundsDescription.setText(String.format("能用 %s 次", item.getPurchaseRounds()));

            // Links the button to its row so onPurchaseClick can recover the position.
            purchaseButton.setId(position);
            // With 500 in funds, the 400 pistol is enabled and the 600 claymores are disabled.
            purchaseButton.setEnabled(money >= item.getCost());
            purchaseButton.setOnClickListener(onPurchaseClick);

            return layout;
        }

        @Override
        public int getCount() {
            // Reports the size of the list this adapter holds, which is the list getView indexes
            // into.
            return items.size();
        }

    }
}
