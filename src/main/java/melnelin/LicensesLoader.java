/*
 * Loads the license texts stored under the "licenses" assets folder, sorted by file name ignoring
 * case, and returns them in a LicenseOperationResult inside the bundle. It reads only local assets
 * and makes no server call. Any failure while listing or reading a file is rethrown as a
 * DataException that carries only the original message.
 */
package melnelin;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.LicenseOperationResult;
import com.torrelio.data.request.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class LicensesLoader implements RequestOperation {
    private static final Comparator<String> sortComparator = new CaseInsensitiveComparator();

    @Override
    public Bundle execute(Context context, Request request) throws DataException {
        Bundle bundle = new Bundle();
        LicenseOperationResult result = new LicenseOperationResult();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

        try {
            List<String> license = new ArrayList<>();
            AssetManager assetManager = MelneLinApplication.getContext().getAssets();
            String[] files = assetManager.list("licenses");
            // When the folder lists no files, the bundle is returned with no licenses set on the
            // result.
            if (!CollectionUtils.isEmpty(files)) {
                // Sorting gives a stable order independent of case, e.g. "Apache.txt" comes before
                // "bsd.txt".
                Arrays.sort(files, sortComparator);
                for (String file : files) {
                    // Each file is read whole as UTF-8 and becomes one list entry, in the sorted
                    // order.
                    license.add(StreamUtils.readStreamUtf8(assetManager.open("licenses".concat("/").concat(file))));
                }
                result.setLicenses(license);
            }
            return bundle;
        } catch (Exception e) {
            throw new DataException(e.getMessage());
        }
    }
}
