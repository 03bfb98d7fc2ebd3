package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for the ConvenientBanner library (the app's fork): makes a Holder for each page.
 */
public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}
