// Stand-in for the ConvenientBanner library's CBViewHolderCreator: the banner asks it for a new
// Holder for each page it builds.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<VH extends Holder<?>> {

    VH createHolder();
}
