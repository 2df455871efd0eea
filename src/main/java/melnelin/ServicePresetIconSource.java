/*
 * Gives the owner's group top-icon string as its text for PopularServiceItem's preset lookup;
 * owner.group must be non-null when getText is called.
 */
package melnelin;

class ServicePresetIconSource extends DefaultTextSource {

    final PopularServiceItem owner;

    ServicePresetIconSource(PopularServiceItem owner) {
        this.owner = owner;
    }

    @Override
    public String getText() {
        return owner.group.getTopIcon();
    }

}
