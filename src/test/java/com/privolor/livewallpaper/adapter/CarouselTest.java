/*
 * Tests the list adapter and the theme carousel. Rows of ListCarouselThemeCardData over three
 * fixed themes go into a ListView in Main's fragment container, and clicks on headers and cards
 * are recorded as strings in clicks. The pager test covers card order, ids, the plus marker and
 * reuse of card views across a rebind; a recreated activity must get cards built with its own
 * context. Two unit checks cover GenericAdapter's view-type numbering and ViewPool's
 * last-in-first-out reuse.
 */
package com.privolor.livewallpaper.adapter;

import static com.privolor.livewallpaper.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privolor.livewallpaper.AppRun;
import com.privolor.livewallpaper.Main;
import com.privolor.livewallpaper.data.AppAttrib;
import com.privolor.livewallpaper.data.AppCardData;
import com.privolor.livewallpaper.data.ListCarouselThemeCardData;
import com.privolor.livewallpaper.hellfirelivewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CarouselTest {
    /**
     * Card clicks add name#position and category clicks add the category name, so both kinds can
     * be asserted from one list.
     */
    private final List<String> clicks = new ArrayList<>();

    private ListCarouselThemeCardData row(Main main, String category, AppCardData.OnClickCategory onCategory) {
        List<AppAttrib> themes = new ArrayList<>();
        for (String name : new String[]{"lava", "ember", "flame"}) {
            AppAttrib theme = new AppAttrib();
            theme.shortname = name;
            theme.preview = name + ".png";
            themes.add(theme);
        }
        ListCarouselThemeCardData row = new ListCarouselThemeCardData();
        // The carousel passes positions from 1, so lava, ember and flame click as lava#1, ember#2
        // and flame#3.
        row.init(main, category, themes, (name, position) -> clicks.add(name + "#" + position), onCategory);
        return row;
    }

    /**
     * A 1000dp-tall screen leaves room for all three rows at once, so the list can reach three
     * children.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void carouselRowPagesThemeCardsUnderItsCategory() {
        Main main = AppRun.launch();
        ListView list = new ListView(main);
        // Three rows: a category with a more handler, one without a handler, and one with no
        // category at all.
        list.setAdapter(new GenericAdapter(main, Arrays.asList(row(main, "Fire", clicks::add),
                row(main, "Lava", null), row(main, null, clicks::add))));
        ((FrameLayout) main.findViewById(R.id.containerFragment)).addView(list);
        idleUntil(() -> list.getChildCount() == 3);

        View first = list.getChildAt(0);
        assertEquals("Fire", ((TextView) first.findViewById(R.id.txtCategoryName)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.btnMore).getVisibility());
        first.findViewById(R.id.btnMore).performClick();
        first.findViewById(R.id.categoryHeader).performClick();
        // The more button and the header both report the category name.
        assertEquals(Arrays.asList("Fire", "Fire"), clicks);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.categoryHeader).getVisibility());
        // A null handler hides only the more button; a null category hides the whole header.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.btnMore).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.categoryHeader).getVisibility());

        ViewPager pager = first.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        Map<String, View> cards = tapCards(pager);
        // Pager child order is not assumed, so the click strings are sorted before comparing.
        assertEquals(Arrays.asList("ember#2", "flame#3", "lava#1"), sorted(cards.keySet()));

        // A rebind gives the row a new pager adapter: the old cards go back to the pool and are reused.
        PagerAdapter old = pager.getAdapter();
        ((GenericAdapter) list.getAdapter()).notifyDataSetChanged();
        // Waiting for a new adapter with three children again ensures the rebound cards have been
        // laid out.
        idleUntil(() -> pager.getAdapter() != old && pager.getChildCount() == 3);
        // View does not override equals, so the sets compare view identity.
        assertEquals(new HashSet<>(cards.values()), new HashSet<>(tapCards(pager).values()));
    }

    @Test
    public void aRecreatedScreenGetsCardsOfItsOwn() {
        ActivityController<Main> screen = Robolectric.buildActivity(Main.class).setup();
        showRow(screen.get());
        // recreate destroys the first Main and builds a new one; every card in the new row must
        // use the new activity as its context, so none carries over from the destroyed screen.
        screen.recreate();
        Main main = screen.get();
        ViewPager pager = showRow(main);
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertSame(main, pager.getChildAt(i).getContext());
        }
    }

    private ViewPager showRow(Main main) {
        ListView list = new ListView(main);
        list.setAdapter(new GenericAdapter(main, Collections.singletonList(row(main, "Fire", null))));
        ((FrameLayout) main.findViewById(R.id.containerFragment)).addView(list);
        // Ready once the row exists and its pager has laid out at least one card.
        idleUntil(() -> list.getChildCount() == 1
                && ((ViewPager) list.getChildAt(0).findViewById(R.id.viewPager)).getChildCount() > 0);
        return list.getChildAt(0).findViewById(R.id.viewPager);
    }

    /** Taps each card the pager holds, by the click it makes; each is tagged, and only the last hides its plus. */
    private Map<String, View> tapCards(ViewPager pager) {
        clicks.clear();
        Map<String, View> cards = new HashMap<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            // Every card page carries cardPageId as its id.
            assertEquals(R.id.cardPageId, card.getId());
            card.findViewById(R.id.cardView).performClick();
            String click = clicks.get(clicks.size() - 1);
            // INVISIBLE, not GONE, so the hidden plus still takes up its space on the last card.
            assertEquals(click.equals("flame#3") ? View.INVISIBLE : View.VISIBLE, card.findViewById(R.id.txtPlus).getVisibility());
            cards.put(click, card);
        }
        return cards;
    }

    private static List<String> sorted(Collection<String> values) {
        List<String> list = new ArrayList<>(values);
        Collections.sort(list);
        return list;
    }

    @Test
    public void viewTypesAreNumberedInOrderOfFirstAppearance() {
        AppCardData card = new AppCardData(RuntimeEnvironment.getApplication(), null, null);
        ListCarouselThemeCardData carousel = new ListCarouselThemeCardData();
        // A null context is enough here, because view types are worked out without inflating
        // anything.
        GenericAdapter adapter = new GenericAdapter(null, Arrays.asList(carousel, card, carousel));
        // Types are numbered by first appearance: the carousel at index 0 gets 0, the card gets 1
        // and the later carousel gets 0 again, so there are two types.
        assertEquals(2, adapter.getViewTypeCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(0, adapter.getItemViewType(2));
        // A null item list still reports one view type, since ListView requires at least one.
        assertEquals(1, new GenericAdapter(null, null).getViewTypeCount());
    }

    @Test
    public void poolHandsBackTheLastRecycledViewThenCreatesNew() {
        // The pool calls createView whenever no recycled view is waiting.
        ViewPool pool = new ViewPool(View.class) {
            @Override
            public View createView(ViewGroup parent) {
                return new View(RuntimeEnvironment.getApplication());
            }
        };
        View a = pool.acquire(null);
        View b = pool.acquire(null);
        pool.recycle(a);
        pool.recycle(b);
        // The last view recycled comes out first: b, then a, then a new view once the pool is
        // empty.
        assertSame(b, pool.acquire(null));
        assertSame(a, pool.acquire(null));
        View fresh = pool.acquire(null);
        assertEquals(false, fresh == a || fresh == b);
    }
}
