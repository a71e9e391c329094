/*
 * Base for fragments that load a theme list and switch the screen between a progress bar, a retry
 * prompt and the list. The constructor asks the subclass for a ListViewHolder. onCreateView
 * inflates the layout, finds the progress and retry widgets and binds the holder, and
 * onViewCreated then attaches its adapter. onResume starts loadData, which hides everything but
 * the progress bar and takes items from a null config path, from stored config or from a
 * ConfigManager callback. The items go through showItems to renderItems, which subclasses override
 * to build an adapter before calling up to onDataReady; a failed load goes to onDataError, which
 * shows the retry prompt.
 */
package com.privolor.themes.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.privolor.livewallpaper.ConfigCallback;
import com.privolor.livewallpaper.data.AppAttrib;
import com.privolor.livewallpaper.data.ConfigManager;
import com.privolor.livewallpaper.data.ConfigResponse;
import com.privolor.livewallpaper.hellfirelivewallpaper.R;
import com.privolor.paging.ItemCursor;

import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class ThemeListBaseFragment extends LoggingFragment implements AdapterView.OnItemClickListener {
    /**
     * Created in the constructor by createViewHolder, so it already exists when any lifecycle
     * callback uses it.
     */
    protected ListViewHolder viewHolder;
    SharedPreferences prefs;
    /**
     * Wall-clock milliseconds of the last onDataReady; onResume compares it against a one-minute
     * window.
     */
    long lastRefreshTime;
    private ProgressBar progressBar;
    private Button retryButton;
    Handler handler = null;
    /**
     * When non-null, onResume re-renders these items instead of calling loadData.
     */
    List<AppAttrib> cachedItems = null;

    private ItemCursor<NativeAd> adCursor;
    private TextView retryText;


    /**
     * Base step that subclass overrides call last; it only moves the screen into the loaded state.
     */
    protected void renderItems(List<AppAttrib> items) {
        onDataReady();
    }

    /**
     * Subclasses must override this; reaching the base version throws.
     */
    public String getConfigPath() {
        throw new RuntimeException("da un tag aici");
    }

    /**
     * Subclasses must return a real layout id, because onCreateView inflates it unconditionally
     * and the base version throws.
     */
    @Override
    public int getLayoutId() {
        throw new RuntimeException("return correct R.layout.id pls");
    }

    protected void showItems(List<AppAttrib> items) {
        renderItems(items);
    }

    protected abstract void createViewHolder();

    /**
     * The cast is unchecked: the holder's T must be a View subclass, or this throws
     * ClassCastException.
     */
    protected View getContentView() {
        return (View) viewHolder.getView();
    }


    /**
     * Must run after onCreateView, since it touches the progress bar, the retry widgets and the
     * holder's view.
     */
    public void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        getContentView().setVisibility(View.GONE);

        // A null path skips config entirely and passes null straight to showItems.
        if (getConfigPath() == null) {
            showItems(null);
        } else {
            // Config stored on the device is tried first; ConfigManager is asked only when that
            // copy has no livewallpapers list.
            ConfigResponse configResponse = ConfigResponse.load(getContext());
            if (configResponse.livewallpapers != null) {
                showItems(configResponse.livewallpapers);
            } else {
                ConfigManager.get().onAvailableRequest(getContext(), new ConfigCallback<ConfigResponse>() {
                    @Override
                    public void onResult(ConfigResponse configResponse) {
                        Log.d("NetworkThemeList", "onAvailableRequest " + configResponse);
                        if (configResponse.livewallpapers != null) {
                            showItems(configResponse.livewallpapers);
                        } else {
                            onDataError();
                        }
                    }
                });
            }
        }

    }


    protected void onDataReady() {
        // Skipped when the fragment is no longer attached, so late results never reach a destroyed
        // view.
        if (isAdded() && getActivity() != null) {
            // View.post runs the view changes on the UI thread, which is needed because results
            // can arrive from a callback.
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    retryButton.setVisibility(View.GONE);
                    retryText.setVisibility(View.GONE);
                    viewHolder.showList(ThemeListBaseFragment.this);
                    Log.d("NetworkThemeList", "onDataSucess onAdapterReady");
                }
            });
            // Set at once, before the posted Runnable has shown the list.
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    protected void onDataError() {
        if (isAdded() && getActivity() != null) {
            Log.d("NetworkThemeList", "onDataError ");

            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    retryButton.setVisibility(View.VISIBLE);
                    retryText.setVisibility(View.VISIBLE);
                    retryText.setText(getString(R.string.responseServerBroken));
                    viewHolder.hideList();
                }
            });
        }
    }


    protected void initAdCursor() {
        adCursor = new ItemCursor<NativeAd>();
        adCursor.setReady(true);
    }

    protected ItemCursor<NativeAd> getAdCursor() {
        return adCursor;
    }


    /**
     * createViewHolder runs before any subclass field initialisers, so it must not rely on them.
     */
    public ThemeListBaseFragment() {
        createViewHolder();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Bound to the looper of the thread creating the view, which is the main thread for
        // fragment callbacks.
        handler = new Handler(Looper.myLooper());
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        retryButton = (Button) view.findViewById(R.id.retryButton);
        retryButton.setVisibility(View.GONE);
        retryText = (TextView) view.findViewById(R.id.retryText);
        retryText.setVisibility(View.GONE);
        // Retry reruns the whole loadData flow from the start, including the config lookup.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(getLogTag(), "onRetry");
                loadData();
            }
        });


        viewHolder.bindView(view);
        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("NetworkThemeList", "onItemClick " + position);
        // A list that registers this fragment as its item-click listener needs a subclass
        // override, or the first click throws.
        throw new RuntimeException("not impl");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Example: items rendered 30 s ago are left alone; after 90 s they are shown again, and
        // onDataReady resets lastRefreshTime.
        if (cachedItems != null) {
            long timeDiff = System.currentTimeMillis() - lastRefreshTime;
            if (timeDiff > TimeUnit.MINUTES.toMillis(1)) {
                showItems(cachedItems);
            } else {
                Log.d("NetworkThemeList", "not refreshing anything yet..");
            }
        } else {
            loadData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the holder, so the list widget exists here.
        viewHolder.attachAdapter(this);
    }
}
