package org.ellalor.share.sms.contact;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ellalor.share.R;

/**
 * The picker list: letter headers and contacts; a tap on a contact toggles its selection.
 */
public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ContactItem> contacts = new ArrayList<ContactItem>();

    public void setContacts(List<ContactItem> contacts) {
        this.contacts = contacts;
    }

    /**
     * Position of the header of the given letter, or -1.
     */
    public int findPosition(String letter) {
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).type == 1 && TextUtils.equals(contacts.get(i).indexKey, letter)) {
                return i;
            }
        }
        return -1;
    }

    public List<ContactItem> getSelectedContacts() {
        List<ContactItem> selected = new ArrayList<ContactItem>();
        for (ContactItem item : contacts) {
            if (item.type == 0 && item.selected) {
                selected.add(item);
            }
        }
        return selected;
    }

    @Override
    public int getItemViewType(int position) {
        return contacts.get(position).type;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.layout_sms_pinyin_item : R.layout.layout_sms_contact_item;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ContactItem item = contacts.get(position);
        View view = holder.itemView;
        if (item.type == 1) {
            ((TextView) view.findViewById(R.id.tv_pinyin)).setText(item.displayName);
            return;
        }
        ((TextView) view.findViewById(R.id.tv_sms_name)).setText(item.displayName);
        ((TextView) view.findViewById(R.id.tv_sms_number)).setText(item.phone);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_sms_select);
        checkBox.setChecked(item.selected);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.selected = !item.selected;
                checkBox.setChecked(item.selected);
            }
        });
    }
}
