/*
 * Shows the credit task home page as a vertical RecyclerView with a header, loading one HomeModel
 * from the home URL with base parameters, a header interceptor and CreditDetailRequest as the
 * parser. createAdapter keeps the adapter in taskAdapter. updateScore, openTask and the item
 * decoration all read that field, so they depend on the base list having created the adapter
 * first. onCreate also starts CreditService.fetchData with the application context. onViewCreated
 * adds spacing between groups of items.
 */
package org.ellalor.credit.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.credit.sdk.res.R;

import org.ellalor.account.net.api.Interceptor;
import org.ellalor.account.net.api.ResultConverter;
import org.ellalor.credit.adapter.CreditHomeAdapter;
import org.ellalor.credit.adapter.LoadMoreAdapter;
import org.ellalor.credit.core.CreditService;
import org.ellalor.credit.entity.CreditTaskModel;
import org.ellalor.credit.entity.HomeModel;
import org.ellalor.credit.net.CreditApi;
import org.ellalor.credit.net.CreditDetailRequest;
import org.ellalor.credit.net.CreditHeaderInterceptor;
import org.ellalor.credit.util.CreditUtils;

public class CreditTaskFragment extends CreditListFragment<HomeModel> {

    /**
     * Set only by createAdapter and null until then, which is why the public methods check it
     * before use.
     */
    CreditHomeAdapter taskAdapter;

    @Override
    public void loadData() {
        super.loadData();
    }

    /**
     * Passes the new points value to the adapter. A call made before the adapter exists is
     * dropped, not queued.
     */
    public void updateScore(long score) {
        if (taskAdapter != null) {
            taskAdapter.setPoints(score);
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public boolean isShowHeader() {
        return true;
    }

    @Override
    protected ResultConverter<HomeModel> createDataParser() {
        return new CreditDetailRequest(context);
    }

    @Override
    protected String getUrl() {
        return CreditApi.UrlBuilder.homeUrl(context);
    }

    @Override
    protected String getRequestParams() {
        return CreditUtils.wrapParams(CreditApi.ParamsBuilder.buildBaseParams(context));
    }

    @Override
    protected LoadMoreAdapter<HomeModel> createAdapter() {
        taskAdapter = new CreditHomeAdapter(context, recyclerView);
        return taskAdapter;
    }

    @Override
    public Interceptor[] getNetStrategies() {
        return new Interceptor[]{new CreditHeaderInterceptor(context)};
    }

    /**
     * Looks up the full task record by the id in the loaded model's task and gives it to the
     * adapter. It returns quietly if the data, its task or the stored record is missing.
     */
    public void openTask() {
        if (taskAdapter != null) {
            if (taskAdapter.getData() == null) return;
            HomeModel taskModel = taskAdapter.getData();
            if (taskModel.task == null) return;
            CreditTaskModel task = CreditTaskModel.loadTaskById(getContext(), taskModel.task.taskId);
            if (task == null) return;
            taskAdapter.setTask(task);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the credit data fetch each time the fragment is created, before its view exists.
        CreditService.fetchData(getContext().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_credit, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.credit_line_color));
        paint.setStyle(Paint.Style.FILL);
        final int spacing = context.getResources().getDimensionPixelOffset(R.dimen.credit_item_space);
        // 10dp converted to pixels for this screen, e.g. 20px at density 2. It is used as the gap
        // above each new group and below the last item.
        final int verticalOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations were turned off just above, so a changed item rebinds in place without
        // the default cross-fade.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = lp.getViewLayoutPosition();
                // Position 0 gets no offsets at all. This check also keeps position - 1 below from
                // going negative.
                if (position > 0) {
                    outRect.left = spacing;
                    outRect.right = spacing;
                    // Relies on taskAdapter already being set. Example: view types H, A, A, B at
                    // positions 0 to 3 give a top gap to position 1 (A after H) and position 3 (B
                    // after A), but not to position 2.
                    int viewType = taskAdapter.getDataViewType(position);
                    int prevViewType = taskAdapter.getDataViewType(position - 1);

                    // Extra top space where a new group of items starts.
                    if (viewType != prevViewType) {
                        outRect.top = verticalOffset;
                    }

                    // Only the final adapter position gets bottom space.
                    if (position == taskAdapter.getItemCount() - 1) {
                        outRect.bottom = verticalOffset;
                    }
                }
            }
        });
    }
}
