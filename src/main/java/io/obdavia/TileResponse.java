/*
 * Gson-mapped response holding a code string and a list of TileInfo entries, read from the JSON
 * keys code and tileInfoList.
 */
package io.obdavia;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TileResponse {

    @SerializedName("tileInfoList")
    private List<TileInfo> tileInfoList;

    @SerializedName("code")
    private String code;
    public TileResponse(String code, List<TileInfo> tileInfoList) {
         this.code = code;
         this.tileInfoList = tileInfoList;
    }
    public List<TileInfo> getTileInfoList() {
        return tileInfoList;
    }
    public String getCode() {
        return code;
    }
}
