/*
 * Response wrapping a Stats value, which getStats returns as is and which may be null.
 */
package app.data.request;

import app.dto.BaseResponse;

public class StatsResponse extends BaseResponse {

    private Stats stats;

    public Stats getStats() {
        return stats;
    }

    public class Stats {
        public int getCount(){
            throw null;
        }
    }
}
