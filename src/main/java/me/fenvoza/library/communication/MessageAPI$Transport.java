package me.fenvoza.library.communication;

public enum MessageAPI$Transport{SMS,MAIL,RABBIT;}
