/*
 * Shows the device contacts grouped by index letter with a letter side bar, lets the user pick
 * some, and sends the share text to their numbers through SmsUtils.sendSms. onCreate finds the
 * views, wires the listeners and applies the theme colour, then schedules loadContacts, which
 * fills contactKeys and contacts. The side bar and scroll listeners both rely on those two lists
 * matching the adapter's positions. With no readable contacts, it falls back to a plain SMS screen
 * without recipients and closes.
 */
package org.ellalor.share.sms.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FantasyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ellalor.account.core.AccountSdk;
import org.ellalor.share.R;
import org.ellalor.share.sms.contact.ContactAdapter;
import org.ellalor.share.sms.contact.ContactItem;
import org.ellalor.share.sms.helper.ContactIndexHelper;
import org.ellalor.share.sms.send.SmsUtils;

/**
 * Sms Select Contact Activity
 */

public class SmsSelectContactActivity extends Activity {

    private RecyclerView recyclerView;
    private ContactAdapter adapter;
    private TextView sendButton;

    private String shareContent;
    private WaveSideBar sideBar;
    /**
     * Set when onCreate stopped early; onDestroy then skips clearing the index cache.
     */
    private boolean skipped;
    /**
     * Sorted index keys; position i here is side bar entry i.
     */
    private List<String> contactKeys = new ArrayList<String>();
    /**
     * Flattened list given to the adapter, header items included, so positions here equal adapter
     * positions.
     */
    private List<ContactItem> contacts = new ArrayList<ContactItem>();

    /**
     * Must run after the views are found, since it attaches the adapter, a 1 dp divider and the
     * listeners to them.
     */
    private void bindListeners() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LineDecoration(getResources().getColor(
                                                R.color.invite_float_line_item), (int) SmsUtils.dpToPx(1)));
        recyclerView.setLayoutManager(layoutManager);

        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnIndexSelectListener() {
                @Override
                public void onSelectIndexItem(int position) {
                    try {
                        // The side bar position maps to a key, the adapter gives the position of
                        // that key's group, and the list scrolls so the group sits at the top.
                        // Errors such as a position beyond the keys are ignored.
                        String letter = contactKeys.get(position);
                        int positionForSection = adapter.findPosition(letter);
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(positionForSection, 0);
                    } catch (Exception e) {
                        // nothing
                    }
                }
            });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        // The middle visible row chooses the highlighted letter: with rows 10 to
                        // 20 visible, row 15's key is looked up in contactKeys. A key not found
                        // leaves index 0, and any error skips the update.
                        int visibleRange = lastVisibleItemPosition - firstVisibleItemPosition;
                        int centerOfPosition = visibleRange / 2 + firstVisibleItemPosition;
                        String key = contacts.get(centerOfPosition).indexKey;
                        int index = 0;
                        for (int i = 0; i < contactKeys.size(); i++) {
                            if (TextUtils.equals(contactKeys.get(i), key)) {
                                index = i;
                                break;
                            }
                        }
                        sideBar.setCurrentIndex(index);
                    } catch (Exception e) {
                        // nothing
                    }
                }
            });

        sendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    List<ContactItem> contactList = adapter.getSelectedContacts();
                    // The click is tracked before the selection is checked, so empty sends are
                    // counted too.
                    if (AccountSdk.getTracker() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name_s", "Account_share_to_SMS");
                        bundle.putString("category_s", "click_send_SMS");
                        AccountSdk.getTracker().track(67262581, bundle);
                    }
                    // With nothing selected, a toast is shown and the screen stays open. Otherwise
                    // the selected contacts' numbers become the recipients, and the screen closes
                    // after sending.
                    if (contactList.isEmpty()) {
                        Toast.makeText(SmsSelectContactActivity.this,
                                       R.string.sms_no_select_contact, Toast.LENGTH_SHORT).show();
                    } else {
                        List<String> addressList = new ArrayList<String>();
                        for (ContactItem contactItem : contactList) {
                            addressList.add(contactItem.phone);
                        }
                        SmsUtils.sendSms(SmsSelectContactActivity.this, shareContent, addressList);
                        if (AccountSdk.getTracker() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name_s", "Account_share_to_SMS");
                            bundle.putString("category_s", "chose_friend");
                            AccountSdk.getTracker().track(67262581, bundle);
                        }
                        SmsSelectContactActivity.this.finish();
                    }
                }
            });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    reportBackClick();
                    SmsSelectContactActivity.this.finish();
                }
            });
    }

    private void reportBackClick() {
        if (AccountSdk.getTracker() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "Account_share_to_SMS");
            bundle.putString("category_s", "click_back");
            AccountSdk.getTracker().track(67262581, bundle);
        }
    }

    /**
     * Reads the main colour from the theme's SmsSelectBgStyle attributes, falling back to the
     * sms_bg_color resource. It applies that colour to the send button's 4 dp rounded background
     * and to the side bar text.
     */
    private void applyTheme() {
        if (getTheme() == null) {
            return;
        }
        TypedArray sms_bg_style = getTheme().obtainStyledAttributes(R.styleable.SmsSelectBgStyle);
        int mainColor = sms_bg_style.getColor(R.styleable.SmsSelectBgStyle_sms_main_color,
                                              getResources().getColor(R.color.sms_bg_color));
        sms_bg_style.recycle();
        SmsUtils.setRoundedBackground(sendButton, mainColor, SmsUtils.dpToPx(4));
        sideBar.setTextColor(mainColor);
    }

    /**
     * Posts the load to a Handler on the calling thread, so it runs after onCreate returns rather
     * than inside it, still on that thread.
     */
    protected void loadContacts() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, List<ContactItem>> contactMap = SmsUtils.loadContactGroups(SmsSelectContactActivity.this);
                    // No groups means the query found no usable rows or failed. The user then gets
                    // the messaging app without recipients, and this screen closes.
                    if (contactMap == null || contactMap.isEmpty()) {
                        if (AccountSdk.getTracker() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name_s", "SMS_permissions");
                            bundle.putString("category_s", "has_SMS_permissions_no_contact");
                            AccountSdk.getTracker().track(67244405, bundle);
                        }
                        SmsUtils.sendSms(SmsSelectContactActivity.this, shareContent, null);
                        SmsSelectContactActivity.this.finish();
                        return;
                    }
                    // Keys are sorted first because collectContacts flattens in key order, and the
                    // same order goes to the side bar so its indexes match contactKeys.
                    contactKeys = SmsUtils.sortedKeys(contactMap);
                    contacts = SmsUtils.collectContacts(contactKeys, contactMap);
                    if (adapter != null) {
                        adapter.setContacts(contacts);
                        adapter.notifyDataSetChanged();
                    }
                    if (sideBar != null) {
                        sideBar.setIndexItems(contactKeys.toArray(new String[contactKeys.size()]));
                    }
                }
            });
    }

    @Override
    public void onBackPressed() {
        // The system back key reports the same event as the on-screen back button.
        reportBackClick();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean skipCreate = true;
        do {
            final Context context = getApplicationContext();
            final boolean isReady = FantasyManager.isReady(context);
            if (!FantasyManager.checkLaunch(this, this.getIntent(), isReady, this.getClass().getName())) {
                break;
            }
            if (!FantasyManager.checkIntent(this, this.getIntent(), isReady, this.getClass().getName())) {
                break;
            }
            skipCreate = false;
        } while (false);
        // A failed launch check leaves the screen empty with no views, so none of the setup below
        // may run.
        if (skipCreate) {
            skipped = true;
            super.onCreate(savedInstanceState);
            return;
        }
        final int status = FantasyUtils.getPrivacyStatus(this);
        // Any privacy status other than 0 closes the screen before any contacts are read.
        if (status != 0) {
            skipped = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_sms_select_contact);
        // The text comes from the "share_content" extra set by SmsUtils.shareBySms; it is null
        // when the extra is absent.
        shareContent = getIntent().getStringExtra("share_content");
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view_sms);
        sendButton = (TextView) findViewById(R.id.btn_send);
        sideBar = (WaveSideBar) findViewById(R.id.side_bar);
        // The adapter is created before bindListeners attaches it and before the posted
        // loadContacts fills it.
        adapter = new ContactAdapter();
        bindListeners();
        applyTheme();
        loadContacts();
        if (AccountSdk.getTracker() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "Account_share_to_SMS");
            AccountSdk.getTracker().track(67240565, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        // Only a fully created screen clears the ContactIndexHelper cache used while grouping
        // contacts.
        if (skipped) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        ContactIndexHelper.clearCache();
    }
}
