package melnelin;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Класс для представления и сравнения версий ПО
 */
public class Version implements Comparable {
    /**
     * Шаблон для парсинга версии
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)");
    /**
     * Must stay below VERSION_PATTERN, because the constructor uses the pattern during class
     * initialization. Compares above every parsed version.
     */
    private static final Version MAX_VERSION = new Version(String.format(Locale.ENGLISH, "%d.%d.%d", Integer.MAX_VALUE,
            Integer.MAX_VALUE, Integer.MAX_VALUE));
    public final int major;
    public final int minor;
    public final int patch;

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException for anything other than a Version.
        return compareVersion((Version) another);
    }

    /**
     * Создаёт объект, представляющий версию ПО
     */
    private Version(String currentVersion) {

        // find() takes the first x.y.z anywhere in the string, so "v1.2.3-beta" gives 1, 2, 3. A
        // part above Integer.MAX_VALUE throws NumberFormatException.
        Matcher matcher = VERSION_PATTERN.matcher(currentVersion);
        if (matcher.find()) {
            major = Integer.valueOf(matcher.group(1));
            minor = Integer.valueOf(matcher.group(2));
            patch = Integer.valueOf(matcher.group(3));
        } else {
            // -1 in every part marks an invalid version, which compares below any valid one.
            major = minor = patch = -1;
        }
    }

    /**
     * Создаёт объект, представляющий версию ПО.
     * В случае, если версия начинается с "#" то она считается последней доступной.
     *
     * @param version версия в формате major.minor.patch или строка, начинающаяся на #
     */
    public static Version parse(String version) {
        return version.startsWith("#") ? MAX_VERSION : new Version(version);
    }

    /**
     * Валидна ли версия
     */
    public boolean isValid() {
        return major != -1 && minor != -1 && patch != -1;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Version) {
            result = ((Version) o).major == major
                    && ((Version) o).minor == minor
                    && ((Version) o).patch == patch;
        }

        return result;
    }

    /**
     * Сравнивает версии
     *
     * @param newVersion
     * @return 0, если текущая версия и переданная равны.
     *         1 если передана версия младше по номеру
     *         -1 если передана версия старше по номеру
     */
    public int compareVersion(Version newVersion) {
        // Compares major, then minor, then patch. 1 means this version is newer than the argument.
        if (major > newVersion.major ||
                (major == newVersion.major && minor > newVersion.minor) ||
                (major == newVersion.major && minor == newVersion.minor && patch > newVersion.patch)) {
            return 1;
        }

        if (major == newVersion.major && minor == newVersion.minor && patch == newVersion.patch) {
            return 0;
        }

        return -1;
    }
}
