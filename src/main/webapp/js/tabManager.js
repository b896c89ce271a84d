/*
 * Tabs (TabG). A tab bar is a div of class "tabSet" or "secondaryTabSet"
 * holding one div per tab: "tabOn" for the selected tab, "tabOff" with a
 * link "javascript:displayBusy();formSubmit('<tabs>.sel=<tab>')" for the
 * others, then a "tabBottomLine" div. Selecting a tab is a form submit with
 * formSubmit (global.js); no other script is needed.
 */
