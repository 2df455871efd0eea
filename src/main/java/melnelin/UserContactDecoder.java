/*
 * Passes contact info through unchanged as a Glide resource, ignoring the size arguments because
 * the fetcher already builds the final object.
 */
package melnelin;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.torrelio.data.model.UserContactInfo;

class UserContactDecoder implements ResourceDecoder<UserContactInfo, UserContactInfo> {
    @Override
    public Resource<UserContactInfo> decode(UserContactInfo info, int inputWidth, int inputHeight) {
        return new SimpleResource<>(info);
    }

    @Override
    public String getId() {
        // Glide uses this id as part of its cache key.
        return "UserContactResourceDecoder";
    }
}
