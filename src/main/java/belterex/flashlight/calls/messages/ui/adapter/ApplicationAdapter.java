/*
 * Binds ApplicationInfoToShow rows to list_item_app views that show the label, the icon and a
 * checked or unchecked mark. The list passed in is kept as items and also handed to ArrayAdapter,
 * so the owner changes it directly and calls notifyDataSetChanged. Row views are recycled, with
 * their child views cached in AppViewHolder tags.
 */
package belterex.flashlight.calls.messages.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import belterex.flashlight.calls.messages.R;
import belterex.flashlight.calls.messages.model.ApplicationInfoToShow;

import java.util.ArrayList;

public class ApplicationAdapter
        extends
        ArrayAdapter<ApplicationInfoToShow>
{

    /**
     * The caller's own list object; getView reads rows from it by position.
     */
    public final ArrayList items;
    public final Context context;

    /**
     * Resource id 0 is passed because getView inflates its own layout.
     */
    public ApplicationAdapter(final Context context, final ArrayList list) {
        super(context, 0, list);
        items = list;
        this.context = context;
        context.getPackageManager();
    }

    @Override
    public final View getView(final int i, View view, final ViewGroup viewGroup) {
        AppViewHolder holder;
        Context context = this.context;
        // Inflates only when no view is recycled; child views are looked up once and stored in the
        // tag.
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_app,
                    null);
            holder = new AppViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.txt_name);
            holder.iconView = (ImageView) view.findViewById(R.id.img_icon);
            holder.checkView = (ImageView) view.findViewById(R.id.img_selected);
            view.setTag(holder);
        } else {
            holder = (AppViewHolder) view.getTag();
        }
        // If binding fails, the view keeps whatever it showed before.
        try {
            ApplicationInfoToShow info = (ApplicationInfoToShow) items.get(i);
            holder.nameView.setText(info.name);
            holder.iconView.setImageDrawable(info.icon);
            if (info.selected) {
                holder.checkView.setImageResource(R.drawable.img_control_checked);
            } else {
                holder.checkView.setImageResource(R.drawable.img_control_unchecked);
            }
            // Tints the check icon light gray with MULTIPLY after the image for this row is set.
            holder.checkView.getDrawable().setColorFilter(context.getResources().getColor(R.color.color_gray_light),
                    PorterDuff.Mode.MULTIPLY);
        } catch (Exception e2) {
        }
        return view;
    }

    public class LoadAppIcon
            extends
            AsyncTask<String, Void, Drawable>
    {
        @Override
        public final Drawable doInBackground(final String[] array) {
            try {
                throw null;
            } catch (final Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }

        @Override
        public final void onPostExecute(final Drawable drawable) {
            drawable.getClass();
            throw null;
        }
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    public static class AppViewHolder {
        public ImageView iconView;
        public ImageView checkView;
        public TextView nameView;
    }

}
