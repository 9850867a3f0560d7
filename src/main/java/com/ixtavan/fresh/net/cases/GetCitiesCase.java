/*
 * Loads cities with a parameterless GET of api/china/ and returns them as an Observable of a City
 * list with normalSchedulers applied.
 */
package com.ixtavan.fresh.net.cases;

import com.ixtavan.fresh.net.cases.base.UseCase;
import com.ixtavan.fresh.net.models.City;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

public class GetCitiesCase extends UseCase<GetCitiesCase.Api> {
    public Observable<List<City>> getCities() {
        return ApiClient().getCitiesCase().compose(this.<List<City>>normalSchedulers());
    }

    interface Api {
        @GET("api/china/")
        Observable<List<City>> getCitiesCase();
    }
}
