package io.dcloud.borui.bean.brlive;

/**
 * ContractActivity only names this type; no field of it is read in this version.
 */
public class LookOrderBean {
}
