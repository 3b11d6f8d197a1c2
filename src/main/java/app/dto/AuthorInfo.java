/*
 * Serializable bean for an author whose identity is its id alone: equals and hashCode both use
 * only id, and the other fields are free data.
 */
package app.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class AuthorInfo implements Serializable {
    private String id;
    private String name;
    private String pct;
    private Boolean valid;
    private Date createDate;
    private Integer level;

    /**
     * Equal only to another exact AuthorInfo with the same non-null id, so subclasses fail the
     * getClass check. Two objects with null ids are unequal unless they are the same reference,
     * which the first check catches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != AuthorInfo.class) return false;
        final AuthorInfo other = (AuthorInfo) o;
        if (other.getId() == null || getId() == null) return false;
        return Objects.equals(getId(), other.getId());
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public Integer getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getPct() {
        return pct;
    }

    /**
     * Matches equals by hashing id alone, giving 0 when id is null; changing id while the object
     * is in a HashSet or is a HashMap key leaves it under the old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(getId());
    }

    public Boolean isValid() {
        return valid;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPct(String pct) {
        this.pct = pct;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    @Override
    public String toString() {
        return "AuthorDTO{" +
                "id=" + getId() +
                ", name='" + getName() + '\'' +
                ", pct='" + getPct() + '\'' +
                ", valid='" + isValid() + '\'' +
                ", createDate='" + getCreateDate()+ '\'' +
                ", level=" + getLevel() +
                '}';
    }
}
