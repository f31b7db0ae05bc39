/*
 * Shows a message center: a list whose row 0 is a header of four category entries with unread
 * dots, followed by news items fetched page by page. onViewCreated sets up the list and a
 * ResponseHandler, then loads page 1. Responses arrive in onMessage, where request code 288 is
 * parsed into NewsItem rows. The adapter's getView inflates the header and calls findViews and
 * bindListeners for position 0, so the category fields stay null until that row is first drawn.
 * Tapping a news row removes it locally and opens its link. Long presses go to a separate listener
 * built with this fragment, and deleteNews posts a delete request by trace id.
 */
package com.ralvovan.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvovan.BrowserShareActivity;
import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.base.BaseFragment;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.storage.UserSession;
import com.ralvovan.ui.MessageCountManager;
import com.ralvovan.ui.ResponseHandler;
import com.ralvovan.userinfo.NewsComunityDetailsActivity;
import com.ralvovan.userinfo.NewsFensiDetailsActivity;
import com.ralvovan.userinfo.NewsSixinDetailsActivity;
import com.ralvovan.userinfo.NewsTaskDetailsActivity;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.PullToRefreshLayout;
import com.ralvovan.view.PullableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class MyNewsFragment extends BaseFragment implements ResponseHandler.MessageListener, PullToRefreshLayout.OnRefreshListener {

    private View fensiView,taskView,sixinView,comunityView;
    private PullToRefreshLayout refreshLayout = null;
    protected NewsAdapter newsAdapter = null;
    private PullableListView listView = null;
    /**
     * A 1-based page number sent to the server. Refresh resets it to 1. In parseNews, page 1
     * replaces the list and later pages append to it.
     */
    private int pageNumber = 1;
    /**
     * Assigned in findViews when the header row is built and null until then; updateDots,
     * clearNews and the open methods rely on the header having been drawn.
     */
    private View comunityDot = null,fansDot=null,taskDot=null,sixinDot=null;
    /**
     * Backs the adapter with an offset of one: index i is shown at adapter position i + 1, because
     * position 0 is the header.
     */
    ArrayList newsList = new ArrayList();
    /**
     * Created once and cleared on each delete before being handed to the ApiRequest.
     */
    private HashMap requestParams = null;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pull_layout, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        listView = (PullableListView) view.findViewById(R.id.content_view);
        newsAdapter = new NewsAdapter();
        listView.setAdapter(newsAdapter);
        // Must exist before loadNewsList, because each ApiRequest is built around it; responses
        // come back through onMessage.
        handler = new ResponseHandler((BaseActivity)getActivity(), this);
        loadNewsList();
    }

    /**
     * Runs from getView every time the header is inflated. It also binds text_view_submit, which
     * is looked up on the hosting activity and must exist there.
     */
    private void bindListeners() {
        comunityView.setOnClickListener(this);
        fensiView.setOnClickListener(this);
        taskView.setOnClickListener(this);
        sixinView.setOnClickListener(this);
        getActivity().findViewById(R.id.text_view_submit).setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemLongClickListener(new MyNewsLongClickListener(this));
    }

    private void findViews(View view) {
        comunityView = view.findViewById(R.id.news_comunity);
        fensiView = view.findViewById(R.id.news_fensi);
        taskView = view.findViewById(R.id.news_task);
        sixinView = view.findViewById(R.id.news_sixin);
        comunityDot = view.findViewById(R.id.iv_comunity_dot);
        fansDot = view.findViewById(R.id.iv_fans_dot);
        taskDot = view.findViewById(R.id.iv_task_dot);
        sixinDot = view.findViewById(R.id.iv_sixin_dot);
        // The task entry and its divider are shown only to advisors; a null session user counts as
        // not an advisor.
        if( UserSession.getUserInfo() !=null && UserSession.getUserInfo().isAdvisor()){
            taskView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.task_view_devider).setVisibility(View.VISIBLE);
        }else{
            taskView.setVisibility(View.GONE);
            view.findViewById(R.id.task_view_devider).setVisibility(View.GONE);
        }
        updateDots();
    }
    
    /**
     * Each dot is visible exactly when its MessageCountManager count is positive, e.g. a fans
     * count of 0 hides fansDot and 3 shows it. taskDot follows the resources count.
     */
    private void updateDots() {
        if(MessageCountManager.getInstance().getCommunityCount()>0){
            comunityDot.setVisibility(View.VISIBLE);
        }else{
            comunityDot.setVisibility(View.GONE);
        }
        if(MessageCountManager.getInstance().getFansCount()>0){
            fansDot.setVisibility(View.VISIBLE);
        }else{
            fansDot.setVisibility(View.GONE);
        }
        if(MessageCountManager.getInstance().getResourcesCount()>0){
            taskDot.setVisibility(View.VISIBLE);
        }else{
            taskDot.setVisibility(View.GONE);
        }
        if(MessageCountManager.getInstance().getSixinCount()>0){
            sixinDot.setVisibility(View.VISIBLE);
        }else{
            sixinDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position 0 is the header and is ignored. The item is read before removal because
        // getNews(position) and remove(position - 1) use the same index; e.g. tapping position 3
        // opens and removes newsList index 2.
        if (position != 0) {
            NewsItem news = newsAdapter.getNews(position);
            newsList.remove(position - 1);
            newsAdapter.notifyDataSetChanged();
            BrowserShareActivity.start(news.title, news.link, true);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.text_view_submit:
            clearNews();
            break;
        case R.id.news_comunity:
            openComunity();
            break;
        case R.id.news_fensi:
            openFensi();
            break;
        case R.id.news_task:
            openTask();
            break;
        case R.id.news_sixin:
            openSixin();
            break;
        }
    }

    /**
     * Clears every count and hides all four dots directly, without going through updateDots.
     */
    private void clearNews() {
        MessageCountManager.getInstance().clearAll();
        sixinDot.setVisibility(View.GONE);
        taskDot.setVisibility(View.GONE);
        fansDot.setVisibility(View.GONE);
        comunityDot.setVisibility(View.GONE);

    }

    /**
     * Each open method runs only when logged in: it hides its dot and marks its category read
     * before starting the details screen. A logged-out tap leaves the dot as it is.
     */
    private void openSixin() {
        if(checkLogin()){
            sixinDot.setVisibility(View.GONE);
            MessageCountManager.getInstance().markRead("sixin");
            Intent itent=new Intent(getActivity(),NewsSixinDetailsActivity.class);
            startActivity(itent);
        }
    }
    
    private void openTask() {
        if(checkLogin()){
            taskDot.setVisibility(View.GONE);
            // Marks the resources category read, the same count that updateDots uses for taskDot.
            MessageCountManager.getInstance().markRead("resources");
            Intent intent=new Intent(getActivity(),NewsTaskDetailsActivity.class);
            startActivity(intent);
        }
    }

    private void openFensi() {
        if(checkLogin()){
            fansDot.setVisibility(View.GONE);
            MessageCountManager.getInstance().markRead("fans");
            Intent intent=new Intent(getActivity(),NewsFensiDetailsActivity.class);
            startActivity(intent);
        }
       
    }

    private void openComunity() {
        if(checkLogin()){
            comunityDot.setVisibility(View.GONE);
            MessageCountManager.getInstance().markRead("community");
            Intent intent=new Intent(getActivity(),NewsComunityDetailsActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Requests the current pageNumber with ten items. Nothing is sent while logged out, so the
     * list keeps its rows.
     */
    private void loadNewsList() {
        if (UserSession.isLoggedIn()) {
            ApiRequest request = new ApiRequest(handler);
            request.setRequestCode(288);
            request.setDataKey("get_batch_journal_list");
            HashMap params = new HashMap();
            params.put("page", String.valueOf(pageNumber));
            params.put("limit", "10");
            params.put("page_size", "10");
            params.put("type", "android");
            ApiClient.postSignedAsync(getActivity().getApplicationContext(), "http://api.app.example/home/api/get_batch_journal_list/", params, request);
        }
    }

    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh always restarts from page 1, so parseNews replaces rather than appends when that
        // page is non-empty.
        pageNumber = 1;
        loadNewsList();
    }

    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Advances only when items are already loaded. For example, pageNumber 2 with items
        // becomes 3, while an empty list asks for page 1 again.
        if (newsList != null && newsList.size() > 0) {
            pageNumber = pageNumber + 1;
        } else {
            pageNumber = 1;
        }
        loadNewsList();
    }

    public void onMessage(Message msg) {
        if (msg != null) {
            // Only code 288 is treated as list data. Any other code, including the 290 delete
            // response, just hides the loading indicator. A null message is ignored.
            switch (msg.what) {
            case 288:
                parseNews(msg.obj);
                // Called after every list response, whether or not new items arrived.
                refreshLayout.refreshFinish(0);
                break;
            default:
                hideLoading();
                break;
            }
        }
    }
    /**
     * Shows the loading indicator, then posts the trace id as a signed request tagged 290. The
     * reply reaches onMessage's default branch, which hides the indicator. newsList is not changed
     * here.
     */
    void deleteNews(String traceId){
        if (requestParams == null) {
            requestParams = new HashMap();
        }
        requestParams.clear();
        showLoading();
        ApiRequest request = new ApiRequest(handler,requestParams);
        request.setRequestCode(290);

        HashMap params = new HashMap();
        params.put("trace_id", traceId);
        params.put("type", "android");
        ApiClient.postSignedAsync(getActivity().getApplicationContext(), "http://api.app.example/home/api/delete_batch_journal_cache/", params, request);
    
    }

    /**
     * Keeps only entries whose content type equals the one literal checked and whose debug flag is
     * not "1". title, link and add_time come from content.data, and trace_id from the outer entry.
     */
    private void parseNews(Object obj) {
        ArrayList resultNews = CommonUtils.toArrayList(obj);
        ArrayList modelList = new ArrayList();
        if (resultNews != null && !resultNews.isEmpty()) {
            Iterator itr = resultNews.iterator();
            while (itr.hasNext()) {
                HashMap news = (HashMap) itr.next();
                HashMap content = CommonUtils.getMap(news, "content");
                if("1001".equals(CommonUtils.getString(content, "type")) && !"1".equals(CommonUtils.getString(content, "debug"))){
                    NewsItem model = new NewsItem();
                    HashMap data = CommonUtils.getMap(content, "data");
                    model.addTime = CommonUtils.getString(data, "add_time");
                    model.title = CommonUtils.getString(data, "title");
                    model.link = CommonUtils.getString(data, "link");
                    model.traceId = CommonUtils.getString(news, "trace_id");
                    modelList.add(model);    
                }
            }
        }

        // An empty page leaves newsList untouched even on page 1, so a refresh that returns
        // nothing keeps the old rows. A non-empty page 1 replaces the rows, and later pages
        // append.
        if (!modelList.isEmpty()) {
            if (pageNumber == 1) {
                newsList.clear();
            }
            newsList.addAll(modelList);
        }
        // Runs even when nothing changed, so every visible row, the header included, is redrawn.
        newsAdapter.notifyDataSetChanged();
    }

    void showDeleteDialog(final NewsItem item) {
        final AlertDialog dialog = CommonUtils.createAlertDialog(getActivity());
        View view = View.inflate(getActivity(), R.layout.item_push_delete, null);
        view.setOnClickListener(new MyNewsDeleteListener(this,dialog,item));
        dialog.show();
        // setContentView follows show() so that the custom view replaces the layout the
        // AlertDialog installs when first shown.
        dialog.setContentView(view);
    }

    /**
     * Has two view types: position 0 is the header and positions 1..n map to newsList indices
     * 0..n-1. For example, three news items give a count of 4.
     */
    class NewsAdapter extends BaseAdapter {
        int headerType = 0;
        int newsType = 1;

        public Object getItem(int position) {
            return getNews(position);
        }

        public int getCount() {
            return newsList.size() + 1;
        }

        /**
         * Valid only for positions of 1 or more; position 0 would ask for index -1 and throw.
         */
        public NewsItem getNews(int position) {
            return (NewsItem) newsList.get(position - 1);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // The header is inflated anew on each call and ignores convertView. findViews and
            // bindListeners then rebind the fragment's category fields and refresh the dots from
            // the current counts.
            if (headerType == getItemViewType(position)) {
                convertView = View.inflate(getActivity(), R.layout.layout_my_news,null);
                findViews(convertView);
                bindListeners();
            } else {
                NewsViewHolder holder = null;
                // News rows reuse convertView and its NewsViewHolder; because getViewTypeCount
                // separates the two types, a recycled view here is always a news row.
                if (convertView == null) {
                    holder = new NewsViewHolder();
                    convertView = View.inflate(getActivity(), R.layout.list_item_news, null);
                    holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                    convertView.setTag(holder);
                } else {
                    holder = (NewsViewHolder) convertView.getTag();
                }
                holder.titleView.setText(getNews(position).title);
                // A missing or non-numeric add_time makes parsing throw, and the time is left
                // blank; e.g. a null addTime becomes "null000" and fails.
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 hh:mm:ss", Locale.CHINA);
                    // add_time is in seconds; append "000" to get milliseconds
                    long timestamp = Long.parseLong(String.valueOf(getNews(position).addTime) + "000");
                    Date date = new Date(timestamp);
                    holder.timeView.setText(sdf.format(date));
                } catch (Exception e) {
                    holder.timeView.setText("");
                }
            }
            return convertView;
        }

        public int getViewTypeCount() {
            return 2;
        }

        public int getItemViewType(int position) {
            return position == 0 ? headerType : newsType;
        }

        /**
         * Ids follow newsList indices, so the header row gets -1.
         */
        public long getItemId(int position) {
            return position - 1;
        }

        class NewsViewHolder {
            TextView titleView = null,timeView = null;
        }
    }

    /**
     * Filled only by parseNews. link is opened on tap, and traceId identifies the entry for
     * deleteNews.
     */
    class NewsItem {
        String title = null;
        String link = null;
        String addTime = null;
        String traceId = null;
    }
}
