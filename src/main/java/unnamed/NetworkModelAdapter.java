/*
 * Shows the entries of a NetworkModelList in a RecyclerView on the debug screen, one row per
 * entry. onCreateViewHolder inflates a row layout and keeps its four text views in a
 * NetworkModelViewHolder, and onBindViewHolder fills them from the model at that position. The
 * network and additional info lines are hidden when their values are null. The list itself may be
 * null, and then no rows are shown.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.ui.debug_dialog_items.DebugActivity;
import com.calldorado.ui.debug_dialog_items.model.NetworkModel;
import com.calldorado.ui.debug_dialog_items.model.NetworkModelList;

import belterex.flashlight.calls.messages.R;

import java.text.Format;
import java.text.SimpleDateFormat;

public class NetworkModelAdapter extends RecyclerView.Adapter {
    /**
     * Read at bind time, so after this list is replaced the adapter must be notified before the
     * rows update.
     */
    public NetworkModelList networkModels;
    public final Context mContext;

    public NetworkModelAdapter(DebugActivity mContext, NetworkModelList networkModels) {
        this.mContext = mContext;
        this.networkModels = networkModels;
    }

    public static class NetworkModelViewHolder extends RecyclerView.ViewHolder {
        public final TextView callbackView;
        public final TextView networkView;
        public final TextView additionalView;
        public final TextView timeView;


        public NetworkModelViewHolder(View itemView) {
            super(itemView);
            callbackView = itemView.findViewById(R.id.networkCallbackText);
            networkView = itemView.findViewById(R.id.networkLogInfoText);
            additionalView = itemView.findViewById(R.id.networkAdditionalInfoText);
            timeView = itemView.findViewById(R.id.networkTimeText);

        }

        /**
         * A null view is ignored; hidden views use GONE, so they take no space in the row.
         */
        public static void setVisible(TextView textView, boolean visible) {
            if (textView != null) {
                if (visible) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View mItem = LayoutInflater.from(mContext).inflate(R.layout.cdo_card_network_data, viewGroup, false);

        NetworkModelViewHolder holder = new NetworkModelViewHolder(mItem);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // This adapter creates only NetworkModelViewHolder instances, so the cast holds.
        NetworkModelViewHolder viewHolder = (NetworkModelViewHolder) holder;

        // A null callback still prints, as the text null.
        viewHolder.callbackView.setText("Callback: " + ((NetworkModel) networkModels.get(position)).callback);

        // Each optional line is made visible again when it has a value, because a recycled row may
        // still be in an earlier GONE state.
        if (((NetworkModel) networkModels.get(position)).networkInfo != null) {
            NetworkModelViewHolder.setVisible(viewHolder.networkView, true);
            viewHolder.networkView.setText("Network info: " + ((NetworkModel) networkModels.get(position)).networkInfo);
        } else
            NetworkModelViewHolder.setVisible(viewHolder.networkView, false);

        if (((NetworkModel) networkModels.get(position)).additionalInfo != null) {
            NetworkModelViewHolder.setVisible(viewHolder.additionalView, true);
            viewHolder.additionalView.setText("Additional info: " + ((NetworkModel) networkModels.get(position)).additionalInfo);
        } else
            NetworkModelViewHolder.setVisible(viewHolder.additionalView, false);

        // A time of 0 means none was recorded
        NetworkModel model = (NetworkModel) networkModels.get(position);
        // The pattern gives hours, minutes, seconds and milliseconds in the default time zone, for
        // example 14:03:07:042; a new formatter is made on each bind.
        Format format = new SimpleDateFormat("HH:mm:ss:SSS");
        viewHolder.timeView.setText("Time: " + (model.timestamp == 0L ? "-" : format.format(model.timestamp)));

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return networkModels == null ? 0 : networkModels.size();
    }
}
