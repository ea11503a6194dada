package io.obdavia;

import java.util.List;

public class TileResponse {

    @JsonName("tileInfoList")
    private List<TileInfo> tileInfoList;

    @JsonName("code")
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
