package com.ca.mat.rowmodels;

import com.ca.mat.rowmodels.tuntables.TunListSRowModel;

/**
 * The "Listing DSN Details" table describes listings as TUNLISTS does: module, csect, language,
 * data set, compile date and size. This handler reads it with {@link TunListSRowModel}.
 */
public class ListingMetadataRowModel extends TunListSRowModel {
}
