/*
 * RecyclerView adapter that shows the `Numbers` list as tiles labelled from 1 and keeps track of
 * which tile is selected. Each tile is bound with a highlight and a click listener. A click first
 * calls the activity's `addToList`, then makes that tile the only selected one. Every change made
 * through `add`, `setSelected` or `remove(int)` is reported to `OnNumberSelect` with the index and
 * that item's product, then the whole list is redrawn.
 */
package com.jalvinex.gujaratterce.Product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvinex.gujaratterce.R;
import com.jalvinex.gujaratterce.Utility.OnNumberSelect;

import java.util.ArrayList;
import java.util.List;

public class AddProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ProductListingAdapter";
    private static final int ITEM = 0;
    private static final int ADD = 1;
    private OnNumberSelect onNumberSelect;

    public Context mcoContext;
    private AddProductActivity addProductActivity;
    /**
     * Public and shared with callers; changes made here directly reach the screen only after a
     * notify call.
     */
    public ArrayList<Numbers> numbers;

    public AddProductAdapter(Context context, OnNumberSelect onNumberSelect, AddProductActivity addProductActivity) {
        mcoContext = context;
        this.addProductActivity = addProductActivity;
        numbers = new ArrayList<Numbers>();
        this.onNumberSelect = onNumberSelect;
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever an item is inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports ITEM, so each holder is a `NumberVH`.
        return ITEM;
    }

    public Numbers getItem(int position) {
        return numbers.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type not handled below.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.number, parent, false);
                viewHolder = new NumberVH(viewItem);
                break;
            case ADD:
                View viewAdd = inflater.inflate(R.layout.add, parent, false);
                viewHolder = new AddVH(viewAdd);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // `p` is the position at bind time; the full refreshes after each change rebind tiles so
        // their listeners get current positions.
        final int p = position;
        final Numbers number = numbers.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                NumberVH numberVH = (NumberVH) holder;
                // One-based label: position 0 shows "1".
                numberVH.txtNumber.setText(position+1 + "");

                // The selected tile is white and all others use `button_selectorcolor`.
                if (number.isSelected()) {
                    numberVH.llNumber.setBackgroundColor(mcoContext.getResources().getColor(R.color.white));
                } else {
                    numberVH.llNumber.setBackgroundColor(mcoContext.getResources().getColor(R.color.button_selectorcolor));
                }
                number.setNumberVH(numberVH);

                numberVH.llNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs while the previous selection is still marked, before this tile
                        // takes it over.
                        addProductActivity.addToList();

                        setSelected(p);
                    }
                });

                break;
            case ADD:
                AddVH addVH = (AddVH) holder;
                addVH.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Only the last item reacts; the new item goes in at its index, pushing it
                        // one place on, so with 3 items p is 2 and the old last moves to 3.
                        if (p == numbers.size() - 1) {
                            add(new Numbers(true, p + 1), p);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Inserts at `index` (0 to size, else an exception), clears the flag on every other item and
     * leaves the new item's flag as constructed.
     */
    public void add(Numbers r, int index) {
        numbers.add(index, r);
        for (int i = 0; i < numbers.size(); i++) {
            if (i != index) {
                numbers.get(i).setSelected(false);
            }
        }

        onNumberSelect.OnSelect(index, numbers.get(index).getProduct());
        notifyItemInserted(index);
        notifyDataSetChanged();
    }

    /**
     * Afterwards exactly one item is flagged; an out-of-range index clears them all and then
     * throws at the `get` in the callback.
     */
    public void setSelected(int index) {
        for (int i = 0; i < numbers.size(); i++) {
            if (i != index) {
                numbers.get(i).setSelected(false);
            } else {
                numbers.get(i).setSelected(true);
            }
        }

        onNumberSelect.OnSelect(index, numbers.get(index).getProduct());
        notifyDataSetChanged();
    }

    public void addAll(List<String> moveResults) {
        for (String result : moveResults) {
        }
    }

    public void remove(Numbers r) {
        // indexOf goes by equals and removes only the first match; the selection is left as it
        // was. The full refresh rebinds the shifted items with their new positions.
        int pos = numbers.indexOf(r);
        if (pos > -1) {
            numbers.remove(pos);
            notifyItemRemoved(pos);
            notifyDataSetChanged();
        }
    }

    public void remove(int index) {
        // Index 0 is never removed; otherwise the previous item becomes selected, so removing 2
        // selects 1, and an index at or past the size throws.
        if (index > 0) {
            numbers.remove(index);
            notifyItemRemoved(index);
            setSelected(index - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list without calling `OnNumberSelect`.
     */
    public void clean() {
        numbers.clear();
        notifyDataSetChanged();
    }
}
