-- Vermerkt die Version der Datenbank; läuft als exampledbuser auf drulo und darf beliebig oft laufen
CREATE TABLE IF NOT EXISTS dbversion (
	version VARCHAR(20) NOT NULL,
	PRIMARY KEY (version)
);
REPLACE INTO dbversion (version) VALUES ('3.0.4.52');
