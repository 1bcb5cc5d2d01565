/*
 * Maps the selected row of the board-type spinner on ThreeBoardQueryPage to a board code string
 * and stores it in page.boardType. openQuery later passes that code on as PARAM_SANBAN_TYPE.
 */
package com.zalravel.android.simple.layout.fund;

import com.zalravel.android.simple.app.AppConfig;

class BoardTypeSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    BoardTypeSelectListener(ThreeBoardQueryPage threeBoardQueryPage) {
        page = threeBoardQueryPage;
    }

    public void onItemSelected(android.widget.AdapterView<?> adapterView, android.view.View view, int position, long l) {
        // Positions must match the adapter order built in ThreeBoardQueryPage.onInit. For brokers
        // 2100 and 1200 there are two rows, so 0 gives OB and 1 gives OS, and any other position
        // leaves boardType unchanged.
        if (AppConfig.config.brokerId == 2100 || AppConfig.config.brokerId == 1200) {
            switch (position) {
                default: {
                    return;
                }
                case 0: {
                    page.boardType = "OB";
                    return;
                }
                case 1: {
                    page.boardType = "OS";
                    return;
                }
            }
        }
        // Other brokers get five rows, so positions 0 to 4 map to all, OB, OS, HB and HS in that
        // order.
        switch (position) {
            default: {
                return;
            }
            case 0: {
                page.boardType = "all";
                return;
            }
            case 1: {
                page.boardType = "OB";
                return;
            }
            case 2: {
                page.boardType = "OS";
                return;
            }
            case 3: {
                page.boardType = "HB";
                return;
            }
            case 4: {
                page.boardType = "HS";
            }
        }
    }

    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
    }

    final ThreeBoardQueryPage page;
}
