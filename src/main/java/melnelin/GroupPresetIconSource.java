/*
 * Gives the owning group's top-icon string as its text, which ServiceGroupItem.loadIcon passes to
 * the preset icon lookup.
 */
package melnelin;

class GroupPresetIconSource extends DefaultTextSource {

    final ServiceGroupItem owner;

    GroupPresetIconSource(ServiceGroupItem owner) {
        this.owner = owner;
    }

    @Override
    public String getText() {
        return owner.service.getTopIcon();
    }

}
