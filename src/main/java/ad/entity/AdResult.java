/*
 * Carries a result code that reads "0" unless set, one ad entity and a list of entities, each
 * exposed only through a getter.
 */
package ad.entity;

import java.util.List;

public class AdResult {
    private String code="0";
    private AdEntity entity;
    private List<AdEntity> entities;

    public AdEntity getEntity() {
        return entity;
    }

    public List<AdEntity> getEntities() {
        return entities;
    }

    public String getCode() {
        return code;
    }
}
