package belterex.flashlight.calls.messages.places;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import belterex.flashlight.calls.messages.databinding.SuggestAdapterBinding;
import belterex.flashlight.calls.messages.places.models.place.Place;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the places the search returned; a tap hands the place's name to the click handler, which
 * looks the place up in {@link #suggestions}.
 */
public class SuggestionListAdapter extends RecyclerView.Adapter<SuggestionListAdapter.SuggestionViewHolder> {

    public interface IOnClickSuggestion {
        void onSuggestionClick(String googlePlaceId);
    }

    public List<Place> suggestions = new ArrayList<>();
    public final IOnClickSuggestion onClickSuggestion;

    public SuggestionListAdapter(IOnClickSuggestion onClickSuggestion) {
        this.onClickSuggestion = onClickSuggestion;
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuggestionViewHolder(SuggestAdapterBinding.inflate(LayoutInflater.from(parent.getContext()), parent));
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder holder, int position) {
        Place place = suggestions.get(position);
        holder.binding.suggestionName.setText(place.getName());
        holder.itemView.setOnClickListener(view -> onClickSuggestion.onSuggestionClick(place.getName()));
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public final SuggestAdapterBinding binding;

        public SuggestionViewHolder(SuggestAdapterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
