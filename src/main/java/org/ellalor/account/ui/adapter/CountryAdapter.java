package org.ellalor.account.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.List;
import org.ellalor.account.ui.data.LocalCountry;

/**
 * The country list of the region screen; a tap reports the country.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.Holder> {
    public interface OnCountrySelectedListener {
        void onCountrySelected(int position, LocalCountry country);
    }

    private final Context context;
    private final List<LocalCountry> countries;
    private OnCountrySelectedListener listener;

    public CountryAdapter(Context context, List<LocalCountry> countries) {
        this.context = context;
        this.countries = countries;
    }

    public void setOnCountrySelectedListener(OnCountrySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final LocalCountry country = countries.get(position);
        holder.name.setText(country.mName);
        holder.name.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCountrySelected(holder.getAdapterPosition(), country);
            }
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView view) {
            super(view);
            name = view;
        }
    }
}
