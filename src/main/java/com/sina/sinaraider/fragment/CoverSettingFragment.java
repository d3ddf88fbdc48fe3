/*
 * Shows the user's current cover image and a grid of covers to choose from, fetched from the
 * server. The base `a` step reads the stored background URL and starts a cacheable GET for the
 * cover list. onCreateView then draws the current cover and wires the grid adapter and a
 * load-status overlay, whose failure button calls back into onClick. refreshCoverGrid hands the
 * shared coverImages list to the adapter. The database helpers save, clear or page covers in a
 * local store keyed by cover id. Tapping a grid cover other than the one in use opens a preview
 * screen.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.activity.CoverPreviewActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.EntireSpaceGridView;
import com.sina.sinaraider.custom.view.GiftPopupWindow;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.CoverImageRequestModel;
import com.sina.sinaraider.returnmodel.CoverImageModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面设置页
 * 
 *
 */
public final class CoverSettingFragment extends BaseFragment implements OnClickListener {
    
    /**
     * Shows the URL that showCurrentBg reads fresh from UserManager, or a bundled default drawable
     * when that URL is empty.
     */
    private SimpleDraweeView currentCover;
    private EntireSpaceGridView gridView;
    private CoverAdapter coverAdapter;
    private ViewGroup progressContainer;
    /**
     * Status overlay attached to progressContainer; its failure button is routed to this
     * fragment's onClick.
     */
    GiftPopupWindow loadStatusView;
    /**
     * Background URL captured only in loadCurrentBg; grid rows compare against this snapshot, so a
     * change made elsewhere shows in the medal marker only after loadCurrentBg runs again.
     */
    private String currentBgImg;
    /**
     * Covers for the grid; refreshCoverGrid gives the adapter this same list object rather than a
     * copy, so it must be filled before that call.
     */
    List<CoverImageModel> coverImages = new ArrayList<CoverImageModel>();

    @Override
    public void a(Bundle savedInstanceState) {
        // Takes the URL snapshot and starts the list request each time the base `a` step runs,
        // independently of whether any view exists yet.
        super.a(savedInstanceState);
        loadCurrentBg();
    }

    @Override
    public void v() {
        super.v();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view already exists it is returned unchanged, so views, adapter and status
        // overlay are not rebuilt or reset.
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.cover_setting_fragment, container, false);
        initViews();
        // Must run after initViews because it needs currentCover to be bound.
        showCurrentBg();
        return rootView;
    }
    
    private void loadCurrentBg(){
        currentBgImg = UserManager.getInstance().getCurrentBgImg();
        // true is passed through to sendPageRequest as clearFetchTime; the retry path in onClick
        // passes the same value.
        requestCoverList(true);
    }

    private void initViews() {
        gridView = (EntireSpaceGridView)rootView.findViewById(R.id.grid_all_cover);
        currentCover = (SimpleDraweeView)rootView.findViewById(R.id.iv_cur_cover);
        coverAdapter = new CoverAdapter(j());
        gridView.setAdapter(coverAdapter);

        progressContainer = (ViewGroup)rootView.findViewById(R.id.ly_progress_container);
        loadStatusView = new GiftPopupWindow(j());
        loadStatusView.attach(progressContainer, this);
        loadStatusView.setEmptyText(R.string.answer_nodata_hint);
        loadStatusView.setFailImage(R.drawable.load_fail);
        // Only an empty list puts the overlay into state 0, the same state the retry button sets
        // before re-requesting; if covers are already present the overlay is left untouched.
        if (coverImages.size() <= 0) {
            loadStatusView.setState(0);
        }
    }
    
    @Override
    public void onClick(View v) {
        // Only the overlay's failure button is handled; any other clicked view is ignored.
        if (v.getId() == R.id.custom_load_fail_button) {
            loadStatusView.setState(0);
            requestCoverList(true);
        }
    };

    /**
     * Gives the adapter the fragment's own list reference and redraws; later edits to coverImages
     * appear after the next notify.
     */
    final void refreshCoverGrid() {
        coverAdapter.setItems(coverImages);
        coverAdapter.notifyDataSetChanged();
    }
    
    private void showCurrentBg(){
        String coverUrl = UserManager.getInstance().getCurrentBgImg();
        // An empty or null URL falls back to the bundled default image.
        if (!TextUtils.isEmpty(coverUrl)) {
            currentCover.setImageURI(Uri.parse(coverUrl));
        } else {
            currentCover.setImageResource(R.drawable.headerview_back);
        }
    }

    /**
     * Builds a GET that may be served from and saved to cache and expects a list of
     * CoverImageModel; the user's guid, token and deadline from UserManager go on the request
     * model. Both callbacks get this fragment so they can reach its state.
     */
    private void requestCoverList(boolean clearFetchTime) {
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheable(true)
                .setEncrypt(false).setSaveCache(true).setReturnDataClassType(ReturnDataClassTypeEnum.list)
                .setReturnModelClass(CoverImageModel.class);
        String baseUrl = ApiConstants.BASE_URL;
        String url = ApiConstants.COVER_IMAGE_LIST_URL;
        CoverImageRequestModel model = new CoverImageRequestModel(baseUrl, url);
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        
        CoverLoadErrorCallback errorListener = new CoverLoadErrorCallback(this);
        CoverLoadSuccessCallback successListener = new CoverLoadSuccessCallback(this);
        
        RequestSender.sendPageRequest(clearFetchTime, 1, model, builder, successListener, errorListener);
    }

    /**
     * Grid adapter; items starts as an empty list and is replaced wholesale by setItems, and
     * getCount treats a null list as zero rows.
     */
    class CoverAdapter extends BaseAdapter {
        Context context;
        List<CoverImageModel> items = new ArrayList<CoverImageModel>();
        
        public CoverAdapter(Context ctx) {
            this.context = ctx;
        }

        public void setItems(List<CoverImageModel> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return null != items ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CoverImageModel model = items.get(position);
            
            final CoverViewHolder holder;
            // New rows inflate cover_grid_item and get one CoverClickListener that stays with the
            // row; recycled rows reuse the holder and only rebind its model below.
            if (convertView == null) {
                holder = new CoverViewHolder();
                final int resId = R.layout.cover_grid_item;
                convertView = LayoutInflater.from(j()).inflate(resId, null);
                holder.image = (SimpleDraweeView)convertView.findViewById(R.id.item_image);
                holder.medalIcon = convertView.findViewById(R.id.iv_medalLevel);
                convertView.setTag(holder);

                holder.clickListener = new CoverClickListener();
            } else {
                holder = (CoverViewHolder) convertView.getTag();
            }

            // A row whose image URL equals the currentBgImg snapshot shows the medal marker; a
            // null URL clears the image and hides the marker so a recycled row keeps no old state.
            if (null != model.getAbsImage()) {
                holder.image.setImageURI(Uri.parse(model.getAbsImage()));
                if (model.getAbsImage().equals(currentBgImg)) {
                    holder.medalIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.medalIcon.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageURI((Uri) null);
                holder.medalIcon.setVisibility(View.GONE);
            }

            // Retargets the row's reused listener to this position's model, so tapping a recycled
            // row opens the right cover.
            holder.clickListener.setModel(model);
            convertView.setOnClickListener(holder.clickListener);
            return convertView;
        }

        class CoverViewHolder {
           SimpleDraweeView image;
           View medalIcon;
           CoverClickListener clickListener;
        }
        
        class CoverClickListener implements OnClickListener{
            CoverImageModel model;
            
            public void setModel(CoverImageModel model) {
                this.model = model;
            }

            @Override
            public void onClick(View v) {
                // A cover without an image URL cannot be previewed, so the tap is dropped.
                if (null == model || TextUtils.isEmpty(model.getAbsImage())) {
                    return;
                }
                
                // Reads the live background here, not the snapshot, so tapping the cover already
                // in use does nothing even when the snapshot is stale.
                String currentBg = UserManager.getInstance().getCurrentBgImg();
                if (!TextUtils.isEmpty(currentBg) 
                        && currentBg.equals(model.getAbsImage())) {
                    return;
                }
                
                Intent intent = new Intent();
                intent.setClass(j(), CoverPreviewActivity.class);
                // The cast requires CoverImageModel to implement Parcelable, otherwise it throws
                // ClassCastException; the preview screen gets the model under the key
                // "cover_model".
                intent.putExtra("cover_model", (Parcelable) model);
                j().startActivity(intent);
            }
        }
    }
    
    /**
     * Wipes the cover store; close runs in finally, so the store is released even if clear throws.
     */
    final void clearCoverImageDb() {
        GiftDetailDb giftDb = new GiftDetailDb(DBConstant.COVER_IMAGE_DB_NAME.getPath()).open();
        try {
            giftDb.clear();
        } finally {
            giftDb.close();
        }
    }
    
    /**
     * Upserts each cover by id, so saving the same id twice updates the entry instead of
     * duplicating it. Null entries and entries without an id are skipped. A null list fails inside
     * the try, and the store is still closed.
     */
    public void saveCoverImages(List<CoverImageModel> covers){
        GiftDetailDb giftDb = new GiftDetailDb(DBConstant.COVER_IMAGE_DB_NAME.getPath()).open();
        try {
            for(final CoverImageModel model : covers) {
                if(null != model && null != model.getAbsId()) {
                    final String id = model.getAbsId();
                    giftDb.saveOrUpdate(model, new GiftDetailDb.DbFilter() {
                        @Override
                        public boolean onFilter(Object object) {
                            // Compares each stored object's id with the id captured from this loop
                            // iteration.
                            return ((CoverImageModel)object).getAbsId().equals(id);
                        }
                    }, CoverImageModel.class.getName());
                }
            }
        } finally {
            giftDb.close();
        }
    }
    
    /**
     * Reads at most PAGE_SIZE covers through getPort, with CoverDbFilter choosing the entries;
     * null results are dropped, and a fresh list is returned after the store is closed.
     */
    public ArrayList<CoverImageModel> loadCoverImagesFromDb(){
        int pageNum = coverImages.size() / ApiConstants.PAGE_SIZE + 1;
        ArrayList<CoverImageModel> list = new ArrayList<CoverImageModel>();
        GiftDetailDb giftDb = new GiftDetailDb(DBConstant.COVER_IMAGE_DB_NAME.getPath()).open();
        try {
            List<CoverImageModel> models = giftDb.query(new GiftDetailDb.ObjectIndexOptionCallBack() {
                @Override
                public int getPort() {
                    return ApiConstants.PAGE_SIZE;
                }
            }, new CoverDbFilter(this));
            
            for(CoverImageModel model : models) {
                if (model != null) {
                    list.add(model);
                }
            }
        } finally {
            giftDb.close();
        }
        return list;
    }
}
