/*
 * Runs keyword searches against SEARCH_PATH and reports typed results through SearchListener. The
 * four public search methods differ only in the type value they pass to searchInternal (3, 4, 5 or
 * 6), and searchSimple also sends no related game. searchInternal builds a paged, cacheable GET
 * parsed into SearchResultModel, cleans the keyword with CommonUtils.replaceUnsupportedChars, and
 * tags the request with the page number. SearchResultCallback turns the engine's TaskModel into
 * onSuccess or onFailure, and the shared instance comes from getInstance.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.newshtml.CommonUtils;
import com.sina.sinaraider.requestmodel.SearchRequestModel;
import com.sina.sinaraider.returnmodel.SearchResultModel;

public class SearchOperator {
    private static SearchOperator instance;

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls get the same
     * object.
     */
    public static synchronized SearchOperator getInstance() {
        if (instance == null)
            instance = new SearchOperator();
        return instance;
    }

    public interface SearchListener {
        void onSuccess(SearchResultModel resultModel, TaskModel taskModel);
        void onFailure();
    }

    /**
     * A non-static inner class, so each callback holds a reference to the SearchOperator that
     * created it.
     */
    class SearchResultCallback implements RequestResultListener {

        SearchListener searchListener;

        public SearchResultCallback(SearchListener listener) {
            searchListener = listener;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            // With a null listener the result is dropped silently.
            if (searchListener != null) {
                // Success needs the result "200" and a non-null model. A "200" with no model still
                // goes to onFailure.
                if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult()) && taskModel.getReturnModel() != null) {
                    searchListener.onSuccess((SearchResultModel) taskModel.getReturnModel(), taskModel);
                } else {
                    searchListener.onFailure();
                }
            }
        }
    }

    private void searchInternal(int page, int count, String keyword, String max_id, String relatedGame,
                                int type, SearchListener callback) {
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setCacheable(true).setEncrypt(false).setPaging(true)
                .setTimeout(ApiConstants.REQUEST_TIMEOUT)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(SearchResultModel.class);

        String api_prefix = ApiConstants.API_HOST;
        String api_path = ApiConstants.SEARCH_PATH;

        SearchRequestModel requestModel = new SearchRequestModel(api_prefix, api_path);
        requestModel.setPage(page);
        requestModel.setCount(count);
        // The keyword is cleaned before it is stored; max_id and relatedGame pass through
        // unchanged.
        requestModel.setKeyword(CommonUtils.replaceUnsupportedChars(keyword));
        requestModel.setMax_id(max_id);
        requestModel.setRelatedGame(relatedGame);
        requestModel.setType(type);
        // The page number doubles as the request tag, so page 2 is sent with tag 2.
        RequestSender.sendRequestWithTag(true, page, requestModel, builder,
                new SearchResultCallback(callback),
                null);
    }

    public void searchMixed(int page, int count, String keyword, String max_id, String relatedGame,
                            SearchListener callback) {
        searchInternal(page, count, keyword, max_id, relatedGame, 3, callback);
    }

    public void searchGame(int page, int count, String keyword, String max_id, String relatedGame,
                           SearchListener callback) {
        searchInternal(page, count, keyword, max_id, relatedGame, 4, callback);
    }

    public void searchTopic(int page, int count, String keyword, String max_id, String relatedGame,
                            SearchListener callback) {
        searchInternal(page, count, keyword, max_id, relatedGame, 5, callback);
    }

    public void searchSimple(int page, int count, String keyword, String max_id, SearchListener callback) {
        // A null related game is passed, and type 6 selects this search.
        searchInternal(page, count, keyword, max_id, null, 6, callback);
    }
}
