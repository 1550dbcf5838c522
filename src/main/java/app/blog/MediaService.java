package app.blog;

import app.image.model.Post;

import p.i0.u;

/**
 * getImage receives the href tail cut in PostLoader.
 */
public interface MediaService {
    @p.i0.e_2
    p.d_2<Post> getImage(@u String mediaId);
}
