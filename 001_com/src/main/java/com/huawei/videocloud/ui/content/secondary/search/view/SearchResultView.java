/*
 * Hosts the search result tabs in a view pager and drives their searches through a
 * SearchController. The tabs are movies, series, an optional playlet tab and an optional program
 * tab. A new keyword starts on tab 0. While autoSearch is on, each empty result moves currentTab
 * on and searches the next category, so the first tab with results is shown. The empty flags
 * decide when the activity shows its no-data view. Every request carries currentTab as its tag,
 * and a result whose tag differs from currentTab is not displayed. Tab clicks turn autoSearch off
 * and search their own category. The program tab learns about its results from a local broadcast
 * carrying hasContent. Further pages are requested from the fragments through pageListener.
 */
package com.huawei.videocloud.ui.content.secondary.search.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.controller.content.bean.ContentPage;
import com.huawei.videocloud.controller.content.callback.SearchCallback;
import com.huawei.videocloud.controller.content.impl.SearchController;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.SearchKeywordsEvent;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.PackageUtil;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.huawei.videocloud.ui.content.secondary.search.SearchActivityNow;
import com.huawei.videocloud.ui.content.secondary.search.adapter.SearchPagerAdapter;
import com.huawei.videocloud.ui.content.secondary.search.fragment.SearchResultBaseFragment;
import com.huawei.videocloud.ui.content.secondary.search.fragment.SearchResultMovieFragment;
import com.huawei.videocloud.ui.content.secondary.search.fragment.SearchResultPlayletFragment;
import com.huawei.videocloud.ui.content.secondary.search.fragment.SearchResultProgramFragment;
import com.huawei.videocloud.ui.content.secondary.search.fragment.SearchResultSeriesFragment;
import com.huawei.videocloud.ui.main.view.CustomViewPager;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.ToastUtil;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatFrameLayout;

public class SearchResultView extends SkinCompatFrameLayout {

	private Context context;

	/**
	 * Offset of the last request. At 0, showFragment clears a fragment before adding rows; any
	 * other value appends.
	 */
	private int currentPage = 0;

	private String keyword;

	/**
	 * Sent unchanged with every request; nothing in this class changes it.
	 */
	private String contentType = "VIDEO_VOD";

	/**
	 * Category of the last search. The filter popup reuses it, so a filter reruns the category of
	 * the tab being shown.
	 */
	private String categoryId;

	/**
	 * Category filter sent with each search. Every tab switch and every step of the tab walk sets
	 * its own value, and setFilmType can override it.
	 */
	public String categoryType = "6";

	/**
	 * While true, an empty result moves on to the next tab's search. Any tab click, or
	 * setIsAutoSearch(false), stops this.
	 */
	private boolean autoSearch = true;

	/**
	 * Copied into every statistics event; set through setSearchWordFrom.
	 */
	private String keywordSource = "";

	private SearchController searchController;

	private FragmentManager fragmentManager;

	private SearchResultMovieFragment movieFragment;

	private SearchResultSeriesFragment seriesFragment;

	private SearchResultPlayletFragment playletFragment;

	private SearchResultProgramFragment programFragment;

	/**
	 * Action of the local broadcast that tells this view whether program results exist.
	 */
	private static final String SEARCH_SUCCESS = "search_program_success";

	/**
	 * Pager pages, in the order the constructor adds them: movies, series, then playlet and
	 * program only when they are enabled.
	 */
	public List<BaseFragment> tabFragments;

	private String moviesCategoryId;

	private String seriesCategoryId;

	private String playletCategoryId;

	/**
	 * True only when the config value is "1". It gates the program fragment, its tab, and the step
	 * from playlet to program in the tab walk.
	 */
	public boolean liveFuncEnabled = false;

	/**
	 * True only when a playlet category id is configured.
	 */
	private boolean hasPlaylet = false;

	/**
	 * Empty flags are set from each tab's result and cleared by init(). The no-data view needs all
	 * four to be true.
	 */
	public boolean movieEmpty = false;

	public boolean seriesEmpty = false;

	public boolean playletEmpty = false;

	/**
	 * Also set to true when the program search is switched off, so the no-data check can pass
	 * without a program result. The receiver sets it from hasContent.
	 */
	public boolean noProgramData = false;

	/**
	 * 0 movies, 1 series, 2 playlet, 3 program. The same value is sent as each request's tag.
	 */
	public int currentTab = 0;

	private SearchFilterPopup filterPopup;

	private String searchSourceType = "";

    private LinearLayout categoryLayout;

    private RelativeLayout moviesTab;

    private RelativeLayout seriesTab;

    private RelativeLayout playletTab;

    private RelativeLayout programTab;

	private ImageView filterIcon;

    public CustomViewPager viewPager;

	/**
	 * create a search key word event.
	 */
	private SearchKeywordsEvent searchEvent;

	public SearchResultView(Context context) {
    	this(context, null);
    }
    
    public SearchResultView(Context context, AttributeSet attrs) {
    	super(context, attrs);
		this.context = context;

		// Inflated with this view as the attached parent, so the findViewById calls below search
		// this view's own children.
		LayoutInflater.from(context).inflate(R.layout.custom_search_result, this, true);

		// Category ids come from the login config. An empty playlet id drops both the playlet
		// fragment and the playlet tab.
		moviesCategoryId = LoginConfig.getInstance().getAllMoviesCategoryId();
		seriesCategoryId = LoginConfig.getInstance().getAllSeriesCategoryId();
		playletCategoryId = LoginConfig.getInstance().getAllPlayletCategoryId();
		// Starts on movies, so a filter used before any search applies to the movie category.
		categoryId = moviesCategoryId;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SEARCH_SUCCESS);
		// Registered here and again on attach. onAttachedToWindow unregisters first, so the
		// receiver is never registered twice.
		BroadcastManagerUtil.registerReceiver(context, searchReceiver, intentFilter);

		liveFuncEnabled = "1".equals(ConfigCenterWrapper.getInstance().get("cfg_open_live_func_switch"));

		// The context must be a SearchActivityNow, or this cast throws ClassCastException. The
		// callbacks below make the same cast to call the activity's view switches.
		fragmentManager = ((SearchActivityNow) this.context).getSupportFragmentManager();

		movieFragment = new SearchResultMovieFragment();
		seriesFragment = new SearchResultSeriesFragment();
		playletFragment = new SearchResultPlayletFragment();

		tabFragments = new ArrayList<>();
		tabFragments.add(movieFragment);
		tabFragments.add(seriesFragment);

		if (!StringUtil.isEmpty(playletCategoryId)) {
			tabFragments.add(playletFragment);
			hasPlaylet = true;
		}

		if (liveFuncEnabled) {
			programFragment = new SearchResultProgramFragment();
			tabFragments.add(programFragment);
		}

		this.filterIcon = (ImageView) this.findViewById(R.id.iv_filter);

        categoryLayout = (LinearLayout)this.findViewById(R.id.lin_category);
        moviesTab = (RelativeLayout)this.findViewById(R.id.rel_movies);
        seriesTab = (RelativeLayout)this.findViewById(R.id.rel_series);
        playletTab = (RelativeLayout)this.findViewById(R.id.rel_playlet);
		if (StringUtil.isEmpty(playletCategoryId)) {
			playletTab.setVisibility(View.GONE);
		}
        programTab = (RelativeLayout)this.findViewById(R.id.rel_program);
		if (liveFuncEnabled) {
			programTab.setVisibility(View.VISIBLE);
		} else {
			programTab.setVisibility(View.GONE);
		}

        viewPager = (CustomViewPager) this.findViewById(R.id.viewpager);

		SearchPagerAdapter adapter = new SearchPagerAdapter(fragmentManager, tabFragments);

		viewPager.setAdapter(adapter);

		filterPopup = new SearchFilterPopup(this.context);

        // Each callback receives as its tag the tab number that search() or pageListener passed to
        // the controller.
        searchController = new SearchController(this.context, new SearchCallback() {
            public void onSearchedSuccess(String contentType, ContentPage contentPage, Object tag) {
                Logger.i("SearchResultView", "onSearchedSuccess, curTab = " + currentTab + ", contentType = " + contentType + ", tag = " + tag);

                if (contentPage != null) {
                    // The Integer tag is unboxed and compared with currentTab. For example, a late
                    // series result (tag 1) that arrives after the user clicked movies (currentTab
                    // 0) is skipped. The no-data check after this block still runs.
                    if (tag != null && tag instanceof Integer && (Integer) tag != currentTab) {
                        Logger.i("SearchResultView", "onSearchedSuccess, requestTab != curTab, ingore");
                    } else {

					// Created once and reused. Each send overwrites the keyword, user type, result
					// and source.
					if (searchEvent == null) {
						searchEvent = new SearchKeywordsEvent();
					}

					searchEvent.setTableName(keyword);

					searchEvent.setUserType(BuypointUtil.getUserType());

					searchEvent.setSearchResults("succ");

					searchEvent.setKeywordSource(keywordSource);

					StatManager.getInstance().sendEvent(searchEvent);

                    List<Vod> programList = contentPage.vodList;

                    // Tab walk: an empty movie result sets currentTab to 1 before calling search,
                    // so the next request is tagged 1 and its reply is handled in the series
                    // branch.
                    if (currentTab == 0) {
						movieEmpty = ArrayUtils.isEmpty(programList);
						if (movieEmpty && autoSearch) {
							currentTab = 1;
							categoryType = "4";
							search(keyword, seriesCategoryId, searchSourceType);
						} else {
							((SearchActivityNow) context).showSearchResultView();
							// Reached with movie results, or with autoSearch off, so an empty list
							// chosen by the user is still shown.
							setCurrentItem(moviesTab);
							// onFragmentSelected is called here only during the automatic walk,
							// because a tab click has already called it.
							if (movieFragment != null && autoSearch) {
								movieFragment.onFragmentSelected();
							}

							showFragment(movieFragment, programList, contentPage.totalCount);

							if (filterIcon.getVisibility() == View.GONE) {
								filterIcon.setVisibility(View.VISIBLE);
							}
						}
                    } else if (currentTab == 1) {
						seriesEmpty = ArrayUtils.isEmpty(programList);
						if (seriesEmpty && autoSearch) {
							// Series is empty, so the walk moves to playlet. When no playlet
							// category is configured, the playlet branch below marks the step
							// empty through hasPlaylet.
							currentTab = 2;
							categoryType = "4,6";
							search(keyword, playletCategoryId, searchSourceType);
						} else {
							((SearchActivityNow) context).showSearchResultView();
							setCurrentItem(seriesTab);
							if (seriesFragment != null && autoSearch) {
								seriesFragment.onFragmentSelected();
							}

							showFragment(seriesFragment, programList, contentPage.totalCount);

							if (filterIcon.getVisibility() == View.GONE) {
								filterIcon.setVisibility(View.VISIBLE);
							}
						}
					} else if (currentTab == 2) {
						playletEmpty = ArrayUtils.isEmpty(programList);
						if (playletEmpty && autoSearch) {
							// The program step searches category "program" with source type "1".
							// With live search off there is no program tab, so it counts as having
							// no data.
							if (liveFuncEnabled) {
								currentTab = 3;
								categoryType = "0";
								search(keyword, "program", "1");
							} else {
								noProgramData = true;
							}
						} else {
							// Without a playlet tab, any playlet result is discarded and the step
							// counts as empty.
							if (hasPlaylet) {
								((SearchActivityNow) context).showSearchResultView();
								setCurrentItem(playletTab);
								if (playletFragment != null && autoSearch) {
									playletFragment.onFragmentSelected();
								}

								showFragment(playletFragment, programList, contentPage.totalCount);

								if (filterIcon.getVisibility() == View.GONE) {
									filterIcon.setVisibility(View.VISIBLE);
								}
							} else {
								playletEmpty = true;
								if (autoSearch) {
									if (liveFuncEnabled) {
										currentTab = 3;
										categoryType = "0";
										search(keyword, "program", "1");
									} else {
										noProgramData = true;
									}
								}
							}
						}
					} else if (currentTab == 3) {
						// The program tab hides the filter icon and hands the keyword to its
						// fragment through flushResult instead of filling it with rows.
						Logger.d("SearchResultView", "$$$$ currentSearchCategoryID.equals(program)");

						setCurrentItem(programTab);

                        showFragment(programFragment, programList, contentPage.totalCount);

                        if (filterIcon.getVisibility() ==View.VISIBLE) {
                            filterIcon.setVisibility(View.GONE);
                        }

						programFragment.flushResult(keyword);
                    } else {
						// Any other currentTab value falls back to the movies tab.
						setCurrentItem(moviesTab);
                        showFragment(movieFragment, programList, contentPage.totalCount);

                        if (filterIcon.getVisibility() ==View.GONE) {
                            filterIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    }

					// The no-data view appears only once every category has been marked empty. The
					// flags are reset by init() for each new keyword.
					if (movieEmpty && seriesEmpty && playletEmpty && noProgramData) {
                        ((SearchActivityNow) context).showSearchDefaultNoDataView();
						filterIcon.setVisibility(VISIBLE);
						Logger.d("SearchResultView", "Show no data view, set ivFilter VISIBLE.");
					}
                } else {
                	// A null page is treated as a failed search. The same tag filter applies, but
                	// here a mismatch returns before anything else runs.
                	if (tag != null && tag instanceof Integer && (Integer) tag != currentTab) {
	            		Logger.i("SearchResultView", "onSearchedException, requestTabId != curTab, ingore");
	            		return;
	            	}

	                // The network error view is shown only when the device reports no network.
	                if (!NetWorkUtils.isNetworkAvailable(context)) {
		                ToastUtil.showToastWithLimit(context, context.getResources().getString(R.string.m_network_error));
		                ((SearchActivityNow) context).showNetworkErrorView(SearchActivityNow.TouchRefreshType.SEARCHR);
	                }

					if (searchEvent == null) {
						searchEvent = new SearchKeywordsEvent();
					}

					searchEvent.setTableName(keyword);

					searchEvent.setUserType(BuypointUtil.getUserType());

					searchEvent.setSearchResults("fail");

					searchEvent.setKeywordSource(keywordSource);

					StatManager.getInstance().sendEvent(searchEvent);

                    // Ends the loading state of the fragment for the current tab. Tab 3 has no
                    // case, so the program fragment is left as it is.
                    switch (currentTab) {
                        case 0:
                            movieFragment.onLoadFinished();
                            break;
                        case 1:
                            seriesFragment.onLoadFinished();
                            break;
                        case 2:
                            playletFragment.onLoadFinished();
                            break;
                    }
                }
            }
            
            public void onSearchedException(Exception e, Object tag) {
            	// The tag filter runs before the event is sent, so a stale failure is not counted.
            	Logger.i("SearchResultView", "onSearchedException, e = " + (e == null ? null : e.getMessage()));

            	if (tag != null && tag instanceof Integer && (Integer) tag != currentTab) {
            		Logger.i("SearchResultView", "onSearchedException, requestTabId != curTab, ingore");
            		return;
            	}
            	
            	if (e != null) {
                    // The exception type is matched by its string form. An interrupted request
                    // returns at once, with no event and no end of loading.
                    if (e.toString().contains("InterruptedException")) {
            			Logger.i("SearchResultView", "onSearched InterruptedException, ingore");
            			return;
            		} else if (e.toString().contains("NetworkException")) {
	                    ToastUtil.showToastWithLimit(context, context.getResources().getString(R.string.m_network_error));
	                    ((SearchActivityNow) context).showNetworkErrorView(SearchActivityNow.TouchRefreshType.SEARCHR);
                    }
                } else {
                	// With no exception object, the device's network state decides whether the
                	// error view is shown.
                	if (!NetWorkUtils.isNetworkAvailable(context)) {
	                    ToastUtil.showToastWithLimit(context, context.getResources().getString(R.string.m_network_error));
	                    ((SearchActivityNow) context).showNetworkErrorView(SearchActivityNow.TouchRefreshType.SEARCHR);
            		}
                }

				// Every failure that is not filtered out sends a "fail" event and ends the current
				// tab's loading state.
				if (searchEvent == null) {
					searchEvent = new SearchKeywordsEvent();
				}

				searchEvent.setTableName(keyword);

				searchEvent.setUserType(BuypointUtil.getUserType());

				searchEvent.setSearchResults("fail");

				searchEvent.setKeywordSource(keywordSource);

				StatManager.getInstance().sendEvent(searchEvent);

				switch (currentTab) {
	                case 0:
	                    movieFragment.onLoadFinished();
	                    break;
	                case 1:
	                    seriesFragment.onLoadFinished();
	                    break;
					case 2:
						playletFragment.onLoadFinished();
						break;
	            }
            }
            
			@Override
			public void onGetHotKeywordsSuccess(int totalCount, List<String> keywordsList) {
				//doing nothing
			}
			@Override
			public void onException(int e) {
				//doing nothing
			}
		});

        // Clicking the tab that is already current does nothing. Otherwise the tab becomes
        // current, and autoSearch turns off so an empty result stays on this tab.
        moviesTab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
				if (currentTab == 0) {
					Logger.i("SearchResultView", "movies onclick, cur tab is movie, ingore");
					return;
				}

				if (filterIcon.getVisibility() == View.GONE) {
					filterIcon.setVisibility(View.VISIBLE);
				}

				// currentTab is set before search() runs, so the new request is tagged with this
				// tab and replies for the old tab are ignored.
				currentTab = 0;
				viewPager.setCurrentItem(0);
				setCurrentItem(moviesTab);

				autoSearch = false;

				categoryType = "6";

				if (movieFragment != null) {
					movieFragment.onFragmentSelected();
				}

				// The same keyword is searched again from page 0 in this tab's category, with the
				// last source type.
				search(keyword, moviesCategoryId, searchSourceType);
            }
        });

        seriesTab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
				if (currentTab == 1) {
					Logger.i("SearchResultView", "series onclick, cur tab is series, ingore");
					return;
				}

				if (filterIcon.getVisibility() == View.GONE) {
					filterIcon.setVisibility(View.VISIBLE);
				}

				currentTab = 1;
				viewPager.setCurrentItem(1);
				setCurrentItem(seriesTab);

				autoSearch = false;

				categoryType = "4";

				if (seriesFragment != null) {
					seriesFragment.onFragmentSelected();
				}

				search(keyword, seriesCategoryId, searchSourceType);
            }
        });

        playletTab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
				if (currentTab == 2) {
					Logger.i("SearchResultView", "playet onclick, cur tab is playet, ingore");
					return;
				}

				if (filterIcon.getVisibility() == View.GONE) {
					filterIcon.setVisibility(View.VISIBLE);
				}

				currentTab = 2;
				viewPager.setCurrentItem(2);
				setCurrentItem(playletTab);

				autoSearch = false;

				categoryType = "4,6";

				if (playletFragment != null) {
					playletFragment.onFragmentSelected();
				}

				search(keyword, playletCategoryId, searchSourceType);
            }
        });

        // No controller request is made here. The fragment gets the keyword through flushResult,
        // and the receiver below reacts to the program broadcast.
        programTab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
				if (currentTab == 3) {
					Logger.i("SearchResultView", "program onclick, cur tab is progrem, ingore");
					return;
				}

				// The filter icon is hidden on the program tab and shown on the other three.
				if (filterIcon.getVisibility() == View.VISIBLE) {
					filterIcon.setVisibility(View.GONE);
				}

				currentTab = 3;
				setCurrentItem(programTab);
				viewPager.setCurrentItem(3);

				autoSearch = false;

				categoryType = "0";

				if (programFragment != null) {
					programFragment.onFragmentSelected();
					programFragment.flushResult(keyword);
				}
            }
        });

        filterIcon.setOnClickListener(new OnClickListener() {
        	
			@Override
			public void onClick(View arg0) {
				// The icon toggles the popup.
				if (filterPopup.isShowing()) {
					filterPopup.dismiss();
				} else {
					// Anchored below the tab row.
					filterPopup.showAsDropDown(categoryLayout);
				}
			}
		});

		// Positions 0 and 1 rerun the current keyword and category with source type "8" or "4".
		// Any other position only closes the popup. currentTab is unchanged, so the reply is
		// accepted.
		filterPopup.listener = new SearchFilterPopup.OnFilterSelectedListener() {

			@Override
			public void onFilterSelected(int filterType) {
				filterPopup.dismiss();
				if (filterType == 0) {
					search(keyword, categoryId, "8");
				} else if (filterType == 1) {
					search(keyword, categoryId, "4");
				}
			}
		};
  	}

	/**
	 * Takes effect in the next statistics event, whether the search succeeds or fails.
	 */
	public void setSearchWordFrom(String keywordSource) {
		this.keywordSource = keywordSource;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Back on the screen the view hears the program results again; the registration made in
		// the constructor is dropped first, so the receiver is registered once.
		BroadcastManagerUtil.unregisterReceiver(context, searchReceiver);
		BroadcastManagerUtil.registerReceiver(context, searchReceiver, new IntentFilter(SEARCH_SUCCESS));
	}

	@Override
	protected void onDetachedFromWindow() {
		// Off the screen, as when the activity is closed, the receiver no longer holds the view.
		BroadcastManagerUtil.unregisterReceiver(context, searchReceiver);
		super.onDetachedFromWindow();
	}

	/**
	 * Reports program results for the program tab, outside the controller's callback path.
	 */
	private BroadcastReceiver searchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (arg1 == null || arg1.getAction() == null) {
                Logger.d("SearchResultView", "onReceive: intent or intern action is null return");
                return;
            }

			SafeIntent intent = new SafeIntent(arg1);

            String action = intent.getAction();
            // hasContent defaults to true, so a broadcast without it counts as program data
            // present. The flag is updated before the action is checked.
            noProgramData = !intent.getBooleanExtra("hasContent", true);
            Logger.d("SearchResultView", "noProgramData = " + noProgramData);
            if (action == null) {
                Logger.d("SearchResultView", "action is null");
                return;
            }

            switch (action) {
                case SEARCH_SUCCESS: {
					// With no program data, the no-data view appears only if the movie, series and
					// playlet tabs were already marked empty.
					if (noProgramData) {
						Logger.i("SearchResultView", "onSearchSuccess, to showNoData");

						if (movieEmpty && seriesEmpty && playletEmpty && noProgramData) {
							((SearchActivityNow) context).showSearchDefaultNoDataView();
							filterIcon.setVisibility(VISIBLE);
							Logger.d("SearchResultView", "Show no data view, set ivFilter VISIBLE.");
						}
					} else {
						// With program data, the result view is shown. The fragment is selected
						// only during the automatic walk.
						if (programFragment != null && autoSearch) {
							programFragment.onFragmentSelected();
						}
						((SearchActivityNow) context).showSearchResultView();
					}
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Cancels the controller's pending tasks, then records the keyword, category and source type
     * so paging and filters reuse them. The request always starts at page 0 and is tagged with
     * currentTab.
     */
    public final void search(String keyword, String categoryID, String searchSourceType) {
		searchController.cancelAllTask();

    	this.categoryId = categoryID;
        this.keyword = keyword;

		this.searchSourceType = searchSourceType;

		// The page size is 1023 or 25, depending on PackageUtil.isTelnor(). pageListener applies
		// the same rule, so every page of a search has the same size.
		int pageCount = PackageUtil.isTelnor() ? 1023 : 25;

        currentPage = 0;
        searchController.search(keyword, contentType, categoryID, currentPage, pageCount, searchSourceType, categoryType, currentTab);
    }

    /**
     * Assumes each child of categoryLayout is a RelativeLayout whose child 0 is the label and
     * child 1 the indicator. The chosen tab gets colour c1 and a visible indicator; the others get
     * c2 and a hidden one, hidden tabs included.
     */
    private void setCurrentItem(RelativeLayout view) {
		for (int i = 0; i < categoryLayout.getChildCount(); i++) {
			if (categoryLayout.getChildAt(i) == view) {
				((TextView) view.getChildAt(0)).setTextColor(SkinCompatResources.getColor(context, R.color.c1));
				view.getChildAt(1).setVisibility(VISIBLE);
			} else {
				RelativeLayout tab = (RelativeLayout) categoryLayout.getChildAt(i);
				((TextView) tab.getChildAt(0)).setTextColor(SkinCompatResources.getColor(context, R.color.c2));
				tab.getChildAt(1).setVisibility(GONE);
			}
		}
    }

    /**
     * Fragments report the offset of the next page. It becomes currentPage, so showFragment
     * appends rather than clears. The request reuses the last keyword, category, source type and
     * tab.
     */
    private SearchResultBaseFragment.OnOffsetChangeListener pageListener = new SearchResultBaseFragment.OnOffsetChangeListener() {
        @Override
        public void onOffsetChanged(int offset) {
			int pageCount = PackageUtil.isTelnor() ? 1023 : 25;
            currentPage = offset;
            searchController.search(keyword, contentType, categoryId, offset, pageCount, searchSourceType, categoryType, currentTab);
        }
    };
    
	/**
	 * A null list becomes an empty one, so updateData always receives a list. Each result fragment
	 * gets pageListener and totalCount, is cleared on page 0, and then gets the rows. The program
	 * fragment only gets its pager page.
	 */
	private void showFragment(Fragment fragment, List<Vod> programList, int totalCount) {
		if (null == programList) {
			programList = new ArrayList<Vod>();
		}

        if (fragment instanceof SearchResultMovieFragment) {
            viewPager.setCurrentItem(0);
            ((SearchResultMovieFragment) fragment).setOffsetListener(pageListener);
            ((SearchResultMovieFragment) fragment).totalCount = totalCount;
            if (currentPage == 0) {
                ((SearchResultMovieFragment) fragment).clearData();
            }

            ((SearchResultMovieFragment) fragment).updateData(programList);
        } else if (fragment instanceof SearchResultSeriesFragment) {
            viewPager.setCurrentItem(1);
            ((SearchResultSeriesFragment) fragment).setOffsetListener(pageListener);
            ((SearchResultSeriesFragment) fragment).totalCount = totalCount;
            if (currentPage == 0) {
                ((SearchResultSeriesFragment) fragment).clearData();
            }

            ((SearchResultSeriesFragment) fragment).updateData(programList);
        } else if (fragment instanceof SearchResultPlayletFragment) {
			viewPager.setCurrentItem(2);
			((SearchResultPlayletFragment) fragment).setOffsetListener(pageListener);
			((SearchResultPlayletFragment) fragment).totalCount = totalCount;
			if (currentPage == 0) {
				((SearchResultPlayletFragment) fragment).clearData();
			}

			((SearchResultPlayletFragment) fragment).updateData(programList);
		} else if (fragment instanceof SearchResultProgramFragment) {
			viewPager.setCurrentItem(3);
		}
    }

	/**
	 * Controls whether the next empty result walks on to the following tab.
	 */
	public void setIsAutoSearch(boolean isAutoSearch) {
		this.autoSearch = isAutoSearch;
	}

	/**
	 * Starts a new keyword's search on the movies tab: the tab walk and the request tags begin again
	 * at tab 0, and no tab is known to be empty yet.
	 */
	public void init() {
		// autoSearch is left as it is; callers set it through setIsAutoSearch.
		currentTab = 0;
		currentPage = 0;
		movieEmpty = false;
		seriesEmpty = false;
		playletEmpty = false;
		noProgramData = false;
	}

	/**
	 * Sets the category filter (categoryType) sent with the next searches.
	 */
	public void setFilmType(String filmType) {
		// Tab clicks and the tab walk overwrite this value, so it holds only until the next tab
		// change.
		this.categoryType = filmType;
	}

	/**
	 * Reports the selected result tab's screen name through its fragment.
	 */
	public void selectedCurrentFragment() {
		BaseFragment fragment;
		// Any value above 2 maps to the program fragment, which is null when live search is off.
		// The null check below covers that case.
		switch (currentTab) {
			case 0:
				fragment = movieFragment;
				break;
			case 1:
				fragment = seriesFragment;
				break;
			case 2:
				fragment = playletFragment;
				break;
			default:
				fragment = programFragment;
				break;
		}
		if (fragment != null) {
			fragment.onFragmentSelected();
		}
	}
}
