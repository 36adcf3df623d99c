/*
 * Shows the result screen after a memory clean: a list headed by the freed-memory item, followed
 * by up to three function cards in random order and a footer, with native ad items placed
 * according to whether an interstitial was requested. onCreate reads the intent extras first,
 * because showInterstitial and buildItems both branch on requestInterstitial and the memory item
 * uses totalFreeMemory. Ads come from cached loader singletons; when no native ad is cached and no
 * interstitial was requested, one is loaded and adLoadListener inserts it into the adapter later.
 * The back button moves on to the activity named by CleanSwitcher's callback.
 */
package org.lormetor.notify.clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.lormetor.notify.clean.a.AdLoadListener;
import org.lormetor.notify.clean.a.AdLoader2;
import org.lormetor.notify.clean.a.InterstitialLoader;
import org.lormetor.notify.clean.a.NativeAdLoader;
import org.lormetor.notify.clean.c.CardFactory;
import org.lormetor.notify.clean.c.CleanFlowAdapter;
import org.lormetor.notify.clean.c.ItemSpacingDecoration;
import org.lormetor.notify.clean.c.b.AdCardItem;
import org.lormetor.notify.clean.c.b.CardItem;
import org.lormetor.notify.clean.c.b.FooterItem;
import org.lormetor.notify.clean.c.b.ListItem;
import org.lormetor.notify.clean.c.b.MemoryItem;
import org.lormetor.notify.clean.c.b.NativeAdItem;
import org.lormetor.notify.clean.utils.AppNameUtils;
import org.galvalor.stark.interstitial.comb.InterstitialAd;
import org.galvalor.stark.nativeads.ErrorCode;
import org.galvalor.stark.nativeads.NativeAd2;

public class NotifyCleanFlowActivity extends Activity {

    /**
     * Built in setupRecycler; the card click handlers and adLoadListener use it to remove or
     * insert items after the list is on screen, which is why adLoadListener checks it for null.
     */
    private CleanFlowAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Bytes freed by the clean, taken from the total_free_memory extra; stays 0 when the extra or
     * the whole intent is missing.
     */
    private long totalFreeMemory = 0;
    /**
     * True when the middle screen requested an interstitial; the extra defaults to true, but with
     * no intent at all the field keeps false. It decides whether the interstitial is shown and
     * where the native ads are placed.
     */
    private boolean requestInterstitial;
    private View inflowItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_clean_flow);
        inflowItems = findViewById(R.id.clean_notify_inflow_items);

        context = getApplicationContext();
        recyclerView = (RecyclerView) findViewById(R.id.clean_flow_recyclerView);
        // Must run before showInterstitial and setupRecycler, which both read the fields it sets.
        readIntent();
        showInterstitial();
        setAppName();
        setupRecycler();

        findViewById(R.id.clean_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                launchNextActivity();
                finish();
            }
        });
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            totalFreeMemory = intent.getLongExtra("total_free_memory", 0);
            requestInterstitial = intent.getBooleanExtra("is_request_interstitial", true);
        }
    }

    private void setupRecycler() {
        List<ListItem> items = buildItems();
        adapter = new CleanFlowAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new ItemSpacingDecoration(context, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setAppName() {
        TextView name = (TextView) findViewById(R.id.clean_app_name);
        name.setText(AppNameUtils.getAppName(context));
    }

    private List<ListItem> buildItems() {
        List<ListItem> results = new ArrayList<>();
        List<ListItem> cards = new ArrayList<>();

        MemoryItem memoryItem = new MemoryItem();
        memoryItem.setFreeMemory(totalFreeMemory);
        results.add(memoryItem);

        // A native ad already fetched by AdLoader2; it is placed at index 1, right after the
        // memory item, only when no interstitial was requested.
        final NativeAd2 nativeAd = AdLoader2.getInstance(context).getCachedAd();

        if (nativeAd != null) {
            if (!requestInterstitial) {
                NativeAdItem item = new NativeAdItem();
                item.setNativeAd(nativeAd);
                results.add(item);
            }
        } else if (!requestInterstitial) {
            // No cached ad, so one is requested now; adLoadListener inserts it at index 1 once it
            // arrives, after the list is already shown.
            AdLoader2.getInstance(getApplicationContext()).loadAd("M-NotiCleaner-S-0013", adLoadListener);
        }


        // Each card may be null and is then left out; a clicked card notifies the callback if one
        // is set, removes itself from the adapter and shows a success toast.
        final CardItem firstCard = CardFactory.createFirstCard(context);
        if (firstCard != null) {
            firstCard.setClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (CleanSwitcher.getCallback() != null) {
                        CleanSwitcher.getCallback().onFirstCardClick();
                    }
                    adapter.removeItem(firstCard);
                    Toast.makeText(context, getResources().getText(R.string.clean_func_card_success), Toast.LENGTH_SHORT).show();
                }
            });
            cards.add(firstCard);
        }

        final CardItem secondCard = CardFactory.createSecondCard(context);
        if (secondCard != null) {
            secondCard.setClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (CleanSwitcher.getCallback() != null) {
                        CleanSwitcher.getCallback().onSecondCardClick();
                    }
                    adapter.removeItem(secondCard);
                    Toast.makeText(context, getResources().getText(R.string.clean_func_card_success), Toast.LENGTH_SHORT).show();
                }
            });
            cards.add(secondCard);
        }

        final CardItem thirdCard = CardFactory.createThirdCard(context);
        if (thirdCard != null) {
            thirdCard.setClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (CleanSwitcher.getCallback() != null) {
                        CleanSwitcher.getCallback().onThirdCardClick();
                    }
                    adapter.removeItem(thirdCard);
                    Toast.makeText(context, getResources().getText(R.string.clean_func_card_success), Toast.LENGTH_SHORT).show();
                }
            });
            cards.add(thirdCard);
        }

        // Adds the function cards in random order.
        Random random = new Random();
        // size is fixed at the start while cards shrinks, so each pass draws from the cards still
        // left: with three cards the draws are nextInt(3), nextInt(2), nextInt(1), and every card
        // is moved exactly once.
        for (int i = 0, size = cards.size(); i < size; i++) {
            int index = random.nextInt(cards.size());
            ListItem item = cards.get(index);
            results.add(item);
            cards.remove(index);
        }

        results.add(new FooterItem());

        // results always holds at least the memory item and the footer here, so this is true
        // exactly when no cached native ad exists, meaning only the memory item comes before the
        // cards.
        boolean singleItem = nativeAd == null && results.size() > 1;
        final NativeAd2 cardAd = NativeAdLoader.getInstance(context).getCachedAd();
        if (cardAd != null) {
            // With an interstitial the card ad goes after the footer, since lastPosition + 1
            // equals results.size().
            if (requestInterstitial) {
                int lastPosition = results.size() - 1;
                AdCardItem adCardItem = new AdCardItem();
                adCardItem.setNativeAd(cardAd);
                results.add(lastPosition + 1, adCardItem);
            } else {
                addAdItem(results, random, singleItem, cardAd);
            }
        }
        return results;
    }

    // Inserts the ad card at a random position after the leading items.
    private void addAdItem(List<ListItem> results, Random random, boolean singleItem, NativeAd2 cardAd) {
        // The leading items are the memory item alone when singleItem is true, otherwise memory
        // plus native ad, so index starts as the number of cards and adPosition as the leading
        // count plus one. Example: memory, native ad, two cards and footer give size 5 and index
        // 2; nextInt(2) picks 0 or 1, so the ad lands at 3 or 4, after the first or second card
        // and before the footer.
        if (results.size() > 2 || singleItem) {
            int adPosition;
            int index;
            if (singleItem) {
                index = results.size() - 2;
                adPosition = 2;
            } else {
                index = results.size() - 3;
                adPosition = 3;
            }
            // With no cards index is 0 and the ad goes right after the leading items, which then
            // puts it after the footer.
            if (index != 0) {
                if (index > 0) {
                    index = random.nextInt(index);
                } else {
                    index = 0;
                }
            }
            AdCardItem adCardItem = new AdCardItem();
            adCardItem.setNativeAd(cardAd);
            results.add(index + adPosition, adCardItem);
        }
    }

    /**
     * Serves only the load started in buildItems; it inserts the ad below the memory item unless
     * the activity is finishing, and a failed load leaves the list unchanged.
     */
    private AdLoadListener adLoadListener = new AdLoadListener() {

        @Override
        public void onAdLoaded(NativeAd2 nativeAd) {
            if (adapter != null && nativeAd != null && !isFinishing()) {
                NativeAdItem item = new NativeAdItem();
                item.setNativeAd(nativeAd);
                adapter.addItem(1, item);
            }
        }

        @Override
        public void onAdFailed(ErrorCode errorCode) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loaders are process-wide singletons obtained through getInstance, so they are
        // destroyed here rather than going away with the activity.
        AdLoader2.getInstance(getApplicationContext()).destroy();
        NativeAdLoader.getInstance(getApplicationContext()).destroy();
        InterstitialLoader.getInstance(context).destroy();
    }

    private void launchNextActivity() {
        try {
            // Starts the callback's next activity only when both the callback and its target class
            // exist; in every case the screen finishes, and any exception from starting it is
            // swallowed.
            if (CleanSwitcher.getCallback() != null && CleanSwitcher.getCallback().getNextActivity() != null) {
                Intent intent = new Intent(this, CleanSwitcher.getCallback().getNextActivity());
                startActivity(intent);
            }
            finish();
        } catch (Exception ignore) {
        }
    }

    private boolean showInterstitial() {
        if (requestInterstitial) {
            // Shows the interstitial preloaded by the middle screen if it is ready; returns true
            // only when one was shown, and onCreate ignores the result. The action listener is
            // attached after show() and its handlers do nothing.
            InterstitialAd interstitialAd = InterstitialLoader.getInstance(context).getInterstitial();
            if (interstitialAd != null) {
                interstitialAd.show();
                interstitialAd.setActionListener(new InterstitialAd.ActionListener() {

                    @Override
                    public void onClick() {
                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onClose() {
                    }
                });
                return true;
            }
        }
        return false;
    }
}
