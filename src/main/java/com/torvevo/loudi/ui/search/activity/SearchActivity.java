/*
 * Lets the user search content by keyword, showing hot words and a saved search history until a
 * search runs, then a paged result list in their place. A query comes from the keyboard search
 * action, the search button, or a tapped hot or history word. search() trims and records the
 * query, resets paging and calls requestSearch(), which load-more calls again with the next page
 * number. History lives in historyWords and is stored in SharedPreferences as one
 * newline-separated string. Back first returns from the results to the word lists, and closes the
 * screen only when no results are shown.
 */
package com.torvevo.loudi.ui.search.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.KeyWord;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.listener.CallBack;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.o2o.bean.PageOne;
import com.torvevo.loudi.ui.search.adapter.SearchGridAdapter;
import com.torvevo.loudi.ui.search.adapter.SearchListAdapter;
import com.torvevo.loudi.ui.search.adapter.SearchResultAdapter;
import com.torvevo.loudi.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索：热门搜索词、搜索历史，按关键字分页搜索内容，点击结果按类型打开
 */
@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity {
    /**
     * History is kept in this preferences file under the KEY_WORDS entry, written by
     * writeHistory() and read back by readHistory().
     */
    private static final String PREFS_NAME = "search_history";
    private static final String KEY_WORDS = "words";

    @ViewInject(R.id.search_edit)
    private EditText searchEdit;
    @ViewInject(R.id.search_keyword_layout)
    private View keywordLayout;
    @ViewInject(R.id.hot_word_recycler_view)
    private RecyclerView hotWordRecyclerView;
    @ViewInject(R.id.history_recycler_view)
    private RecyclerView historyRecyclerView;
    @ViewInject(R.id.search_result_recycler_view)
    private LoadMoreRecyclerView resultRecyclerView;

    private SearchGridAdapter gridAdapter;
    private SearchListAdapter listAdapter;
    private SearchResultAdapter resultAdapter;

    /**
     * Passed to listAdapter in onCreate; saveHistory() edits it in place, then notifies the
     * adapter and persists it.
     */
    private List<KeyWord> historyWords;
    /**
     * Page number of the current search: reset to 1 by search(), raised by load-more and stepped
     * back by a failed request.
     */
    private PageOne page = new PageOne();
    /**
     * Last accepted query; requestSearch() reuses it for each following page, so load-more keeps
     * searching the same term even if the edit text has changed since.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListClickListener listClickListener = new ListClickListener();

        gridAdapter = new SearchGridAdapter(this);
        gridAdapter.setOnClistener(listClickListener);
        hotWordRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        hotWordRecyclerView.setAdapter(gridAdapter);

        listAdapter = new SearchListAdapter(this);
        listAdapter.setOnClistener(listClickListener);
        // History must be loaded before it is given to the adapter and before any search can call
        // saveHistory().
        historyWords = readHistory();
        listAdapter.setKeyWordlist(historyWords);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyRecyclerView.setAdapter(listAdapter);

        resultAdapter = new SearchResultAdapter(this);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultRecyclerView.setAdapter(resultAdapter);
        resultRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if the request fails, onError steps it
                // back so the next load-more asks for the same page again.
                page.setPageNo(page.getPageNo() + 1);
                requestSearch();
            }
        });
        resultRecyclerView.setOnItemClickListener(new LoadMoreRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                OpenHandler.openContent(context, resultAdapter.getItem(position));
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions lets
                // the editor handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });

        requestHotWords();
    }

    private void requestHotWords() {
        // Hot words are fetched once, from the first page only.
        Page hotPage = new Page();
        hotPage.setFirstPage();
        try {
            Api.listHotSearchWord(hotPage, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        gridAdapter.setKeywords(JsonParser.listHotSearchWord(result));
                        gridAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 按关键字从第一页搜索，关键字记入搜索历史
     */
    private void search(String word) {
        // Example: "  news " becomes "news"; input of only spaces becomes empty and gets the
        // toast, leaving the current results and history untouched.
        word = word.trim();
        if (TextUtils.isEmpty(word)) {
            showToast("请输入关键字");
            return;
        }
        keyword = word;
        // Recorded before the request, so a query stays in history even if the search fails or
        // finds nothing.
        saveHistory(word);
        page.setPageNo(1);
        // Old results are cleared before page 1 is requested, so a new query never shows items
        // from the previous one while it loads.
        resultAdapter.clearList();
        resultAdapter.notifyDataSetChanged();
        keywordLayout.setVisibility(View.GONE);
        resultRecyclerView.setVisibility(View.VISIBLE);
        requestSearch();
    }

    private void requestSearch() {
        try {
            Api.searchContent(keyword, page, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        List<Content> contents = JsonParser.searchContent(result);
                        resultAdapter.setContents(contents);
                        resultAdapter.notifyDataSetChanged();
                        resultRecyclerView.notifyMoreFinish(contents);
                        // Tests the adapter's item count rather than the list just parsed.
                        if (resultAdapter.size() == 0) {
                            showToast("没有搜索到相关内容");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure is routed to onError so the page number is rolled back
                        // and the load-more footer shows the failure too.
                        onError(e, true);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Never goes below page 1; e.g. a failure on page 3 returns pageNo to 2, so
                    // the next load-more asks for page 3 again.
                    if (page.getPageNo() > 1) {
                        page.setPageNo(page.getPageNo() - 1);
                    }
                    resultRecyclerView.notifyLoadFaild();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private List<KeyWord> readHistory() {
        List<KeyWord> words = new ArrayList<>();
        // With nothing saved, the default yields no words, since empty pieces are skipped below.
        String saved = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_WORDS, "");
        // Words are stored newest first, one per line, so the order read here matches the order
        // saveHistory() builds.
        for (String word : saved.split("\n")) {
            if (!TextUtils.isEmpty(word)) {
                KeyWord keyWord = new KeyWord();
                keyWord.setWord(word);
                words.add(keyWord);
            }
        }
        return words;
    }

    /**
     * 最近搜的排在最前，同一个词只记一次
     */
    private void saveHistory(String word) {
        // Walks backwards so removing an item doesn't shift the indexes still to be checked, and
        // every earlier copy of the word is removed. Example: [a, b, a] with word a becomes [b],
        // then a is put in front: [a, b].
        for (int i = historyWords.size() - 1; i >= 0; i--) {
            if (word.equals(historyWords.get(i).getWord())) {
                historyWords.remove(i);
            }
        }
        KeyWord keyWord = new KeyWord();
        keyWord.setWord(word);
        historyWords.add(0, keyWord);
        listAdapter.notifyDataSetChanged();
        // Persists the whole list after each search, replacing the stored string.
        writeHistory();
    }

    private void writeHistory() {
        StringBuilder sb = new StringBuilder();
        for (KeyWord keyWord : historyWords) {
            // Each word ends with a newline, the separator readHistory() splits on.
            sb.append(keyWord.getWord()).append('\n');
        }
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_WORDS, sb.toString()).apply();
    }

    @Event(R.id.search_button)
    private void onClickSearch(View view) {
        search(searchEdit.getText().toString());
    }

    @Event(R.id.clear_history)
    private void onClickClearHistory(View view) {
        listAdapter.clearList();
        listAdapter.notifyDataSetChanged();
        writeHistory();
    }

    @Event(R.id.activity_back_button)
    private void onClickBack(View view) {
        // A visible result list marks the results state; back there swaps the word lists back in
        // instead of closing, and the last results stay in the adapter.
        if (resultRecyclerView.getVisibility() == View.VISIBLE) {
            resultRecyclerView.setVisibility(View.GONE);
            keywordLayout.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    /**
     * 点击热门搜索词(Content)或历史词(KeyWord)：以该词搜索
     */
    public class ListClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A Content tag supplies its title as the word and a KeyWord tag its word; any other
            // or null tag does nothing.
            Object tag = v.getTag();
            String word = null;
            if (tag instanceof Content) {
                word = ((Content) tag).getTitle();
            } else if (tag instanceof KeyWord) {
                word = ((KeyWord) tag).getWord();
            }
            if (word != null) {
                // The word is also put in the edit box so the shown query matches the results and
                // can be edited for the next search.
                searchEdit.setText(word);
                search(word);
            }
        }
    }
}
