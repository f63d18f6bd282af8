/*
 * Shows a list of films filtered by a type chosen from a drop-down. Opening the screen or pulling
 * to refresh fetches the type list. On success, the first type is shown, its id is stored in
 * movieTypeId and its films are loaded. Picking another type stores that type's id and reloads the
 * films. movieTypeId is the only state carried from one request to the next, and each film
 * response replaces the whole list because no page number is sent.
 */
package com.bralazo.child.activity.theme;

import android.support.v4.widget.SwipeRefreshLayout;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.MovieListAdapter;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.entity.MovieList;
import com.bralazo.child.entity.MovieType;
import com.bralazo.child.view.DropDownListView;
import com.bralazo.child.view.LoadListView.LoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MovieActivity extends BaseActivity {

    private DropDownListView ddlvMovieType;
    private SwipeRefreshLayout srlRefresh;
    private LoadListView llvLoadList;
    private MovieListAdapter movieListAdapter;

    /**
     * Id of the selected type, sent as TypeidKey. It stays 0 until the first type arrives or the
     * user picks one.
     */
    private int movieTypeId;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_movielist_layout);
    }

    @Override
    public void initData() {

        super.initData();

        ddlvMovieType= (DropDownListView) findViewById(R.id.ddlv_MovieType,false);
        llvLoadList= (LoadListView) findViewById(R.id.llv_LoadList,false);
        // Pull-to-load is turned off, and nothing in this class turns it back on, since the film
        // request carries no page number.
        llvLoadList.setPullLoadEnable(false);
        srlRefresh= (SwipeRefreshLayout) findViewById(R.id.srl_Refresh,false);

        String actTitle = getIntent().getStringExtra(StringConfig.ActivityTitleKey);

        if(actTitle!=null){
            setTitleBarViewTitle(actTitle);
        }

        // The adapter starts with no data; each film response replaces its contents through
        // setData.
        movieListAdapter=new MovieListAdapter(this,null);
        llvLoadList.setAdapter(movieListAdapter);

        getMovieTypeData();
    }

    @Override
    public void initWidget() {
        super.initWidget();

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the types rather than the films, so it also resets the
                // selection to the first type and then reloads that type's films.
                getMovieTypeData();
            }
        });

        ddlvMovieType.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int id, String text) {
                // The id must be stored before the request because getMovieListInfoData reads the
                // field, not a parameter.
                movieTypeId=id;
                getMovieListInfoData();
            }
        });
    }

    /**
     * 获取电影分类数据
     */
    private void getMovieTypeData(){

        showNetWorkState();
        Map<String,String> map=new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        getData(WebConfig.GetMovieTypeUrl, map, new Y_NetWorkSimpleResponse<MovieType>() {
            @Override
            public void successResponse(MovieType movieType) {
                dismissNetWorkState();
                // Every callback of both requests stops the refresh spinner, whether the load
                // started from a pull or from initData.
                srlRefresh.setRefreshing(false);
                if(WebConfig.successCode==movieType.getCode()){

                    List<KeyVal> keyVals=new ArrayList<>();
                    for (int i=0;i<movieType.getResult().size();i++){
                        KeyVal keyVal=new KeyVal();
                        keyVal.setKey(movieType.getResult().get(i).getTypename());
                        keyVal.setId(movieType.getResult().get(i).getTypeid());
                        keyVals.add(keyVal);
                        // Only the first type is selected by default. An empty type list leaves
                        // movieTypeId and the film list unchanged and sends no film request.
                        if(i==0){
                            ddlvMovieType.setShowText(movieType.getResult().get(i).getTypename());
                            movieTypeId=movieType.getResult().get(i).getTypeid();
                            getMovieListInfoData();
                        }
                    }
                    // Each entry carries its type id, which the click listener receives as its id
                    // argument.
                    ddlvMovieType.setListData(keyVals);
                }else{
                    showToast(movieType.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject resultCode, int failType) {
                dismissNetWorkState();
                srlRefresh.setRefreshing(false);
            }

            @Override
            public void endResponse() {
                srlRefresh.setRefreshing(false);
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        },MovieType.class);
    }

    /**
     * 获取电影列表信息
     */
    private void getMovieListInfoData(){

        // When this is called from the type response, it runs right after the dismiss there, so
        // the indicator stays up until the film reply arrives.
        showNetWorkState();
        Map<String,String> map=new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        // The numeric id is sent as a string; for example, 3 becomes "3".
        map.put(WebConfig.TypeidKey,movieTypeId+"");
        getData(WebConfig.GetMovieListUrl, map, new Y_NetWorkSimpleResponse<MovieList>() {
            @Override
            public void successResponse(MovieList movieList) {
                dismissNetWorkState();
                srlRefresh.setRefreshing(false);
                if(WebConfig.successCode==movieList.getCode()){
                    // The new list replaces the old one rather than being appended, which matches
                    // a single unpaged request.
                    movieListAdapter.setData(movieList.getResult());
                }else{
                    // On a non-success code, the previous film list stays in place and the server
                    // message is shown.
                    showToast(movieList.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject resultCode, int failType) {
                dismissNetWorkState();
                srlRefresh.setRefreshing(false);
            }

            @Override
            public void endResponse() {
                srlRefresh.setRefreshing(false);
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        },MovieList.class);
    }
}
