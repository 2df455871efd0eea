package melnelin;

import com.torrelio.data.dto.UnicomOrganization;

/**
 * Organization found by the Unicom search, copied from the stored transport object.
 */
public class UnicomOrganizationInfo {

    private final long id;

    private final String name;

    private final String inn;

    private final String address;

    private final boolean company;

    public UnicomOrganizationInfo(UnicomOrganization organization) {
        this.id = organization.id;
        this.name = organization.name;
        this.inn = organization.inn;
        this.address = organization.address;
        this.company = organization.isComp;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getInn() {
        return inn;
    }

    public String getAddress() {
        return address;
    }

    public boolean isCompany() {
        return company;
    }
}
