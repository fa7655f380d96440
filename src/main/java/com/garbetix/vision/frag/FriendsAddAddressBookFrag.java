/*
 * Lists the device's phone contacts, one row per name and number. The read runs on a background
 * thread, and the main thread then replaces the shared contacts list and refreshes the adapter.
 * onLazyLoad starts the first read only while the list is empty. The host can call getAllContact
 * again, with a loading animation, to reload. Without the READ_CONTACTS permission nothing is read
 * and the list keeps its old content.
 */
package com.garbetix.vision.frag;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbetix.vision.FriendsAddActivity;
import com.garbetix.vision.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Address-book tab of FriendsAddActivity: lists the device contacts (name and number). The host
 * shows this tab only after the contacts permission is granted.
 */
public class FriendsAddAddressBookFrag extends BaseFragment {
    RecyclerView recyclerView;
    TextView noDataView;
    /**
     * Each entry is {display name, phone number}. Only the main thread changes or reads this list,
     * which the adapter reads by index.
     */
    final List<String[]> contacts = new ArrayList<>();
    /**
     * The adapter is an inner class that reads contacts directly, so it exists before afterCreate
     * attaches it.
     */
    final ContactAdapter adapter = new ContactAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.frag_friends_add_address_book;
    }

    @Override
    public void afterCreate(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        noDataView = (TextView) root.findViewById(R.id.tv_no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLazyLoad() {
        // An empty result leaves the list empty, so the read is tried again on the next lazy load.
        if (contacts.isEmpty() && getActivity() instanceof FriendsAddActivity) {
            getAllContact(false, (FriendsAddActivity) getActivity());
        }
    }

    /**
     * Reads the device contacts again off the main thread and shows them; showLoading shows the
     * host's loading animation meanwhile.
     */
    public void getAllContact(final boolean showLoading, final FriendsAddActivity activity) {
        // Without the permission this returns before the loading animation starts, so nothing is
        // left to hide.
        if (activity == null || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (showLoading) activity.showLoadingGif(true);
        // The query runs on the application context taken here on the main thread.
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The content query runs on this background thread, so a large address book does
                // not block the UI.
                final List<String[]> list = readContacts(context);
                // The list and the adapter are changed only on the main thread, where the
                // RecyclerView reads them.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showLoading) activity.showLoadingGif(false);
                        // The old content is replaced, not appended to, so repeated reloads do not
                        // duplicate rows.
                        contacts.clear();
                        contacts.addAll(list);
                        adapter.notifyDataSetChanged();
                        // noDataView is null until afterCreate has run, so a result that arrives
                        // earlier only fills the list.
                        if (noDataView != null) {
                            noDataView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
            }
        }).start();
    }

    static List<String[]> readContacts(Context context) {
        List<String[]> list = new ArrayList<>();
        // Rows are phone numbers, not people, so a contact with two numbers appears twice. The
        // query sorts them by display name.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        // A null cursor yields an empty list instead of an exception.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Index 0 is the name and index 1 is the number, in projection order. Either
                    // value may be null.
                    list.add(new String[]{cursor.getString(0), cursor.getString(1)});
                }
            } finally {
                // The cursor is closed even when reading a row throws.
                cursor.close();
            }
        }
        return list;
    }

    /**
     * This is not a static class, so it can read the enclosing fragment's contacts list.
     */
    class ContactAdapter extends RecyclerView.Adapter<ContactHolder> {
        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_book_contact, parent, false));
        }

        @Override
        public void onBindViewHolder(ContactHolder holder, int position) {
            // Each row reads the pair from the shared list at bind time, so the rows show whatever
            // the last reload stored.
            holder.nameText.setText(contacts.get(position)[0]);
            holder.phoneText.setText(contacts.get(position)[1]);
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }
    }

    static class ContactHolder extends RecyclerView.ViewHolder {
        final TextView nameText, phoneText;

        ContactHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
        }
    }
}
