/*
 * Request body for the library search, sent as {"filters": [...]}.
 */
package com.obtenex.suspension_trainer.data.model;

import java.util.List;

public class FilterList {
    private List<String> filters;
}
