/*
 * Retrofit description of the group server. It covers a paged group list, a list filtered by
 * category, and a form-encoded add request whose JSON answer maps to AddGrpResponseModel.
 */
package v3;

import chat.Models.AddGrpResponseModel;
import chat.Models.GetGrpPojo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * One page of groups from offset; the answer's total_count is the offset of the next page.
     */
    @GET("groups")
    Call<GetGrpPojo> getGroups(@Query("offset") int offset);

    /**
     * The category is sent as a query parameter; the answer uses the same model as the paged list.
     */
    @GET("category")
    Call<GetGrpPojo> getCategoryGroups(@Query("category") String category);

    /**
     * The five values go as form fields in the POST body, not as query parameters.
     */
    @FormUrlEncoded
    @POST("add")
    Call<AddGrpResponseModel> addGroup(@Field("group_name") String name, @Field("group_link") String link,
                                       @Field("group_category") String category, @Field("device_id") String deviceId,
                                       @Field("other_id") String otherId);
}
