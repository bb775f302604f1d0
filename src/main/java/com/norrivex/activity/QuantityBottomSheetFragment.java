package com.norrivex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norrivex.R;

/**
 * Bottom sheet offering quantities 1..maxQuantity. Picking one reports it to the host activity and
 * closes the sheet.
 */
public class QuantityBottomSheetFragment extends BottomSheetDialogFragment {

    public long shoppingItemId;
    public int maxQuantity;
    public int currentQuantity;
    public QuantitySelectionListener listener;

    // Interface for communicating with the calling activity
    public interface QuantitySelectionListener {
        void onQuantitySelected(long shoppingItemId, int quantity);
    }

    /**
     * Values travel in the arguments Bundle so they survive fragment recreation. onCreate copies
     * them back into the public fields.
     */
    public static QuantityBottomSheetFragment newInstance(long shoppingItemId, int maxQuantity, int currentQuantity) {
        QuantityBottomSheetFragment fragment = new QuantityBottomSheetFragment();
        Bundle args = new Bundle();
        args.putLong("shopping_item_id", shoppingItemId);
        args.putInt("max_quantity", maxQuantity);
        args.putInt("current_quantity", currentQuantity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields stay at zero, so no quantity buttons are generated.
        if (getArguments() != null) {
            shoppingItemId = getArguments().getLong("shopping_item_id");
            maxQuantity = getArguments().getInt("max_quantity");
            currentQuantity = getArguments().getInt("current_quantity");
        }

        // Get the listener from the activity
        if (getActivity() instanceof QuantitySelectionListener) {
            listener = (QuantitySelectionListener) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quantity_bottom_sheet, container, false);

        // Set up close button
        Button closeButton = view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this::onCloseClicked);

        addQuantityButtons(view);

        return view;
    }

    public final void addQuantityButtons(View view) {
        // Get the container that will hold the quantity buttons
        LinearLayout quantityContainer = view.findViewById(R.id.quantityContainer);

        // Generate quantity buttons based on maxQuantity
        for (int i = 1; i <= maxQuantity; i++) {
            Button quantityButton = new Button(getContext());
            quantityButton.setText(String.valueOf(i));
            
            // Full width buttons with margin
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT
            );
            quantityButton.setLayoutParams(params);
            
            // Set margin
            LinearLayout.LayoutParams marginParams = (LinearLayout.LayoutParams) quantityButton.getLayoutParams();
            // Margin and padding values are raw pixels, not dp, so the spacing shrinks on denser
            // screens.
            marginParams.setMargins(0, 0, 0, 8); // Add small bottom margin between buttons
            quantityButton.setLayoutParams(marginParams);
            
            // Set padding
            quantityButton.setPadding(32, 16, 32, 16);

            // Highlight current quantity
            if (i == currentQuantity) {
                quantityButton.setBackgroundColor(getResources().getColor(R.color.mn_orange));
                quantityButton.setTextColor(getResources().getColor(android.R.color.white));
            } else {
                quantityButton.setBackground(getResources().getDrawable(R.drawable.button_border_gray));
                quantityButton.setTextColor(getResources().getColor(R.color.menu_text));
            }

            // Set click listener
            final int quantity = i;
            quantityButton.setOnClickListener(v -> onQuantityClicked(quantity, v));

            // Add the button to the container
            quantityContainer.addView(quantityButton);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        
        // Set fixed height to 33% of screen
        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
            View bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                
                // Set the desired height (33% of screen height)
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                // The result is truncated; a 2400 px tall display gives 792 px.
                int desiredHeight = (int) (screenHeight * 0.33);
                
                // Configure behavior to maintain our fixed height
                behavior.setPeekHeight(desiredHeight);
                
                // Disable dragging to prevent height changes
                try {
                    // If the Material library in use lacks setDraggable, the sheet stays draggable
                    // instead of crashing.
                    behavior.setDraggable(false);
                } catch (NoSuchMethodError e) {
                    // Fallback if method is not available
                }
                
                // Apply height directly to ensure it's correct
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                // Peek height sets only the collapsed height. Setting the view's own height keeps
                // the sheet at that size.
                layoutParams.height = desiredHeight;
                bottomSheet.setLayoutParams(layoutParams);
                
                // Force a layout to apply changes
                bottomSheet.requestLayout();
                
                // Force collapsed state
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    // Handle close button click
    private void onCloseClicked(View view) {
        dismiss();
    }

    // Handle quantity button click
    private void onQuantityClicked(int quantity, View view) {
        // The listener is null when the host does not implement it; the sheet is dismissed either
        // way.
        if (listener != null) {
            listener.onQuantitySelected(shoppingItemId, quantity);
        }
        dismiss();
    }
}
